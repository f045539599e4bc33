/*
 * Serializes one Content to JSON and POSTs it with the API key in the Authorization header, then
 * prints the status and response body.
 */
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.google.gson.Gson;

public class POST2GCM {

	static void post(String apiKey, Content content) throws Exception {
		// When the gcm.url system property is set, it replaces the default endpoint; the tests
		// point it at a local server.
		URL url = new URL(System.getProperty("gcm.url",
				"https://android.googleapis.com/gcm/send"));
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/json");
		conn.setRequestProperty("Authorization", "key=" + apiKey);
		conn.setDoOutput(true);
		OutputStream out = conn.getOutputStream();
		out.write(new Gson().toJson(content).getBytes("UTF-8"));
		out.close();
		System.out.println("Response Code:" + conn.getResponseCode());
		// getInputStream throws an IOException for error statuses, so a rejected post fails after
		// its code is printed.
		System.out.println(new String(conn.getInputStream().readAllBytes(), "UTF-8"));
	}
}
