// Stand-in for Google Cloud Messaging, which can't be reached from here: it prints what it would deliver to each phone.
import java.net.InetSocketAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpServer;

public class GCMServer {

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			String key = exchange.getRequestHeaders().getFirst("Authorization");
			if (key == null || !key.startsWith("key=")) {
				exchange.sendResponseHeaders(401, -1);
			} else {
				String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
				Matcher ids = Pattern.compile("\"registration_ids\":\\[(.*?)\\]").matcher(body);
				Matcher data = Pattern.compile("\"data\":(\\{.*?\\})").matcher(body);
				String delivered = data.find() ? data.group(1) : "{}";
				int success = 0;
				if (ids.find()) {
					Matcher id = Pattern.compile("\"(.*?)\"").matcher(ids.group(1));
					while (id.find()) {
						System.out.println(id.group(1) + " <- " + delivered);
						success++;
					}
				}
				// Every id counts as delivered and the reply holds only success and failure,
				// unlike GCM, which also returns multicast_id, canonical_ids and per-id results.
				byte[] reply = ("{\"success\":" + success + ",\"failure\":0}").getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/json");
				exchange.sendResponseHeaders(200, reply.length);
				exchange.getResponseBody().write(reply);
			}
			exchange.close();
		});
		server.start();
	}
}
