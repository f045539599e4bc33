/*
 * Takes the API key from args[0], then accepts connections on Constants.SERVER_PORT forever,
 * handing each socket to a new ProcessSocketThread.
 */
import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Server {

	static Map<String, String> mRegistrants = new ConcurrentHashMap<String, String>();
	static String mApiKey;

	public static void main(String[] args) throws Exception {
		mApiKey = args[0];
		ServerSocket serverSocket = new ServerSocket(Constants.SERVER_PORT);
		while (true) {
			new ProcessSocketThread(serverSocket.accept());
		}
	}
}
