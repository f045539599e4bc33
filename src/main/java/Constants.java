/**
 * Shared protocol values: the server port, request keyword strings, single-letter file-block
 * markers, the pipe delimiter that responses are joined with, and two buffer sizes, of which
 * ProcessSocketThread reads with BUFFER_SIZE.
 */
public class Constants {
	final static int SERVER_PORT = 12345;
	final static String REGISTERPROTOCOL = "REGISTER";
	final static String NEWSERVERLISTPROTOCOL = "NEWSERVERLISTPROTOCOL";
	final static String PIPEDELIMITER = "|";
	final static String AVAILABLEPEERS = "AVAILABLEPEERS";
	final static int BUFFER_SIZE = 8192;
	final static int FILE_BUFFER_SIZE = 500;
	final static String DOWNLOADPROTOCOL = "DOWNLOAD";
	final static String UPLOADPROTOCOL = "UPLOAD";
	final static String STOREPROTOCOL = "STORE";
	final static String FIRSTFILEBLOCK = "F";
	final static String INTERMEDIATEFILEBLOCK = "I";
	final static String SINGLEFILEBLOCK = "S";
	final static String LASTFILEBLOCK = "T";
	final static String INVALIDFILE = "INVALIDFILE";
}
