/*
 * Runs the real Server against a local HTTP endpoint that records the Authorization header and
 * body of each post, and drives it through raw sockets. Server state is static, so registrations
 * made in one test remain in the others.
 */
import static org.junit.Assert.*;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

public class ServerTest {

	static String gcmAuthorization;
	static String gcmBody;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 takes a free port; gcm.url carries it to POST2GCM and has to be set before Server
		// starts.
		HttpServer gcm = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		gcm.createContext("/", exchange -> {
			gcmAuthorization = exchange.getRequestHeaders().getFirst("Authorization");
			gcmBody = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		gcm.start();
		System.setProperty("gcm.url", "http://localhost:" + gcm.getAddress().getPort() + "/send");
		Thread server = new Thread(() -> {
			try {
				Server.main(new String[] { "test-key" });
			} catch (Exception e) {
				System.out.println(e.toString());
			}
		});
		// As a daemon, the endless accept loop cannot keep the JVM alive; the sleep gives it time
		// to bind.
		server.setDaemon(true);
		server.start();
		Thread.sleep(1000);
	}

	static String send(String payload) throws Exception {
		Socket socket = new Socket("localhost", Constants.SERVER_PORT);
		socket.setSoTimeout(2000);
		// Frames the request as its UTF-8 byte length, a # and the payload, so 2|555|666 goes out
		// as 9#2|555|666.
		socket.getOutputStream().write((payload.getBytes("UTF-8").length + "#" + payload).getBytes("UTF-8"));
		try {
			// Reads until the server closes the socket; if it stays open past 2000 ms, the reply
			// is null.
			return new String(socket.getInputStream().readAllBytes(), "UTF-8");
		} catch (SocketTimeoutException e) {
			return null;
		} finally {
			socket.close();
		}
	}

	@Test
	public void registeredPhonesAreAvailablePeers() throws Exception {
		assertEquals("empty", send("2|555|666"));
		assertEquals("empty", send("0|555|regA"));
		assertEquals("555|", send("2|555|666"));
	}

	@Test
	public void locationIsPostedToTheReceiversRegId() throws Exception {
		send("0|111|regB");
		assertEquals("empty", send("1|222|111|1.5|2.5"));
		assertEquals("key=test-key", gcmAuthorization);
		Content content = new Gson().fromJson(gcmBody, Content.class);
		assertEquals(Arrays.asList("regB"), content.registration_ids);
		assertEquals("1.5", content.data.get("Lat"));
		assertEquals("2.5", content.data.get("Long"));
	}

	@Test
	public void badRequestsAreClosedAndChangeNothing() throws Exception {
		gcmBody = null;
		// A short request gets a closed connection with no text, and the 2|333 query that follows
		// shows 333 was not registered.
		assertEquals("", send("0|333"));
		assertEquals("empty", send("2|333"));
		assertEquals("", send("1|222|444|1.5|2.5"));
		assertEquals("", send("9|333"));
		assertNull(gcmBody);
	}
}
