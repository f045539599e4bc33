/*
 * Serves one accepted connection on a thread that the constructor starts. It reads a
 * length-prefixed frame, splits the payload on pipes and dispatches on the first character. Type 0
 * stores reqParts[1] to reqParts[2] in Server.mRegistrants, type 1 posts coordinates through
 * POST2GCM, and type 2 returns the listed keys that are registered. Each reply goes out through
 * ClientThread, which closes the socket.
 */
import java.io.BufferedInputStream;
import java.net.Socket;
import java.util.Arrays;

public class ProcessSocketThread implements Runnable {

	Socket clientSocket;
	BufferedInputStream in;
	byte buffer[] = new byte[Constants.BUFFER_SIZE];
	int numberOfBytesRead;
	Thread t;

	ProcessSocketThread(Socket acceptedSocket) {
		clientSocket = acceptedSocket;
		t = new Thread(this);
		t.start();
	}

	void terminateConnection(Socket socket) {
		try {
			socket.close();
		} catch (Exception ex) {
			System.out.println(ex.toString() + "\n");
		}

	}

	public void run() {
		try {
			in = new BufferedInputStream(clientSocket.getInputStream());
		} catch (Exception E) {
			System.out.println(E.getMessage());
		}
		try {
			String input = "";
			int totalBytes = 0;
			String output = "";
			int expectedBytes = 0;

			// Messages are framed as "<length>#<payload>"; read until the whole frame has arrived
			do {
				// The loop stops once the byte total equals the payload length plus its digit
				// count plus the '#'. For example, "5#hello" needs 5+1+1=7 bytes. A -1 read before
				// that closes the socket.
				numberOfBytesRead = in.read(buffer);
				if (numberOfBytesRead == -1) {
					terminateConnection(clientSocket);
					return;
				}
				byte[] messageBuffer = Arrays.copyOfRange(buffer, 0,
						numberOfBytesRead);
				input = new String(messageBuffer, "UTF-8");
				totalBytes += numberOfBytesRead;

				// Only the first chunk is parsed for the declared length; later chunks are
				// appended whole.
				if (expectedBytes == 0) {
					String[] msgs = input.split("#");
					expectedBytes = Integer.parseInt(msgs[0]);
					output += msgs[1];
				} else {
					output += input;
				}

			} while (totalBytes != expectedBytes
					+ Integer.toString(expectedBytes).length() + 1);

			System.out.println("Message Received:" + output);
			String[] reqParts = output.split("\\|");
			String type = reqParts[0];
			String strResponse;

			// Only the first character counts, so a type field of "0abc" is handled as 0.
			switch (type.charAt(0)) {
			case '0':
				if (reqParts.length != 3)
					throw new Exception("Invalid register request");
				Server.mRegistrants.put(reqParts[1], reqParts[2]);
				new ClientThread(clientSocket, Integer.toString(Constants.SERVER_PORT),
						("empty").getBytes());
				break;
			case '1':
				if (reqParts.length != 5)
					throw new Exception("Invalid Post request");
				// reqParts[1] is not read here; fields 3 and 4 become Lat and Long for the
				// receiver's stored value.
				String to = reqParts[2].trim();

				if (!Server.mRegistrants.containsKey(to))
					throw new Exception("Unknown Receiver");

				Content content = new Content();
				content.addRegId(Server.mRegistrants.get(to).trim());
				content.createData("Lat", reqParts[3].trim());
				content.createData("Long", reqParts[4].trim());

				System.out.println(Server.mRegistrants.get(to));
				POST2GCM.post(Server.mApiKey, content);

				new ClientThread(clientSocket, Integer.toString(Constants.SERVER_PORT),
						("empty").getBytes());
				break;
			case '2':
				strResponse = new String();

				// Each queried key that is registered is followed by a pipe, so "2|a|b" with only
				// a registered yields "a|".
				for (int i = 1; i < reqParts.length; i++) {
					if (Server.mRegistrants.containsKey(reqParts[i])) {
						strResponse = strResponse.concat(reqParts[i]);
						strResponse = strResponse.concat(Constants.PIPEDELIMITER);
					}
				}
				
				if (strResponse.isEmpty()) {
					strResponse = "empty";
				}
				
				new ClientThread(clientSocket, Integer.toString(Constants.SERVER_PORT),
						strResponse.getBytes());
				break;
			default:
				terminateConnection(clientSocket);
			}
		} catch (Exception e) {
			System.out.println(e.toString() + "\n");
			// Any failure, such as a bad frame or an unknown receiver, closes the socket with no
			// reply.
			terminateConnection(clientSocket);
		}
	}
}
