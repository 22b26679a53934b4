// Stand-in for the stats API at lolapi.example (unreachable here): an HTTP server on 127.0.0.1
// that looks players up in players.json beside it and answers playerinfo.php, Record.php,
// hero.php and s5str.php in the shapes PlayerInfo_layout reads, "null" for an unknown player,
// and one placeholder PNG for every image URL. The app reaches it as its HTTP proxy. See README.md.
package lolapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class LolApiServer {
	private final HttpServer server;

	private LolApiServer(final JSONObject players, final byte[] placeholder) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				byte[] body = placeholder;
				if (path.endsWith(".php")) {
					Map<String, String> query = new HashMap<>();
					String raw = exchange.getRequestURI().getRawQuery();
					for (String pair : (raw == null ? "" : raw).split("&")) {
						String[] kv = pair.split("=", 2);
						query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
					}
					JSONObject region = players.optJSONObject(String.valueOf(query.get("serverName")));
					JSONObject player = region == null ? null : region.optJSONObject(String.valueOf(query.get("playerName")));
					Object reply = player == null ? null : player.opt(path.substring(path.lastIndexOf('/') + 1, path.length() - 4));
					body = String.valueOf(reply).getBytes("UTF-8");
				}
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	/** Starts on a free loopback port and makes it this JVM's HTTP proxy, the app's setting. */
	public static LolApiServer start() throws IOException, JSONException {
		LolApiServer api = new LolApiServer(new JSONObject(new String(read("players.json"), "UTF-8")), read("placeholder.png"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(api.server.getAddress().getPort()));
		return api;
	}

	public void stop() {
		server.stop(0);
	}

	private static byte[] read(String name) throws IOException {
		InputStream in = LolApiServer.class.getResourceAsStream(name);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1; ) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}
}
