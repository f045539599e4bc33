/*
 * Sends one fixed byte reply over an accepted socket on a new thread, then closes that socket. The
 * constructor starts the thread itself, so creating the object is the whole call.
 */
import java.io.BufferedOutputStream;
import java.net.Socket;

public class ClientThread implements Runnable {

	Thread t;
	byte[] msg;
	Socket clientSocket;
	String portNumber;

	ClientThread(Socket acceptedSocket, String portNumber, byte[] buff) {
		t = new Thread(this);
		msg = buff;
		clientSocket = acceptedSocket;
		this.portNumber = portNumber;
		t.start();
	}

	public void run() {
		try {
			BufferedOutputStream out = new BufferedOutputStream(
					clientSocket.getOutputStream());
			out.write(msg);
			out.flush();
			// Closing here ends the exchange, so each socket gets exactly one reply.
			clientSocket.close();
		} catch (Exception e) {
			System.out.println(e.toString() + "\n");
		}
	}
}
