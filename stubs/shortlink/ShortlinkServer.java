/*
 * Stand-in for the short-link service, which can't be had here. It is reached as an HTTP proxy:
 * start it with `java stubs/shortlink/ShortlinkServer.java <links file> <port>` and run the app
 * with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>. The links file holds one short link a
 * line, code<TAB>original URL.
 *   /apiclick.php?urladdandroid=<code>                   {"urladd":"YES","origadd":"<URL>"} or {"urladd":"NO"}
 *   /apiclick.php?urlandroid=shortlink.example/<code>    {"urlclick":"<visits since start>"}
 *   /<code>                                              302 to the original URL, one visit more
 */
package shortlink;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ShortlinkServer {

	static final String PREFIX = "shortlink.example/";

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Path.of(args[0]), Integer.parseInt(args[1]));
		System.out.println("ShortlinkServer listening on 127.0.0.1:" + server.getAddress().getPort());
	}

	public static HttpServer start(Path linksFile, int port) throws IOException {
		Map<String, String> links = new HashMap<>();
		for (String line : Files.readAllLines(linksFile, StandardCharsets.UTF_8)) {
			String[] fields = line.split("\t", 2);
			if (fields.length == 2) {
				links.put(fields[0].trim(), fields[1].trim());
			}
		}
		Map<String, Integer> visits = new ConcurrentHashMap<>();

		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			// As a proxy the request line holds the whole URL: only its path and query count here.
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
			if (path.equals("/apiclick.php") && query.containsKey("urladdandroid")) {
				String url = links.get(query.get("urladdandroid"));
				reply(exchange, url == null ? "{\"urladd\":\"NO\"}"
						: "{\"urladd\":\"YES\",\"origadd\":\"" + jsonEscape(url) + "\"}");
			} else if (path.equals("/apiclick.php") && query.containsKey("urlandroid")) {
				String link = query.get("urlandroid");
				String code = link.startsWith(PREFIX) ? link.substring(PREFIX.length()) : link;
				reply(exchange, "{\"urlclick\":\"" + visits.getOrDefault(code, 0) + "\"}");
			} else if (links.containsKey(path.substring(1))) {
				visits.merge(path.substring(1), 1, Integer::sum);
				exchange.getResponseHeaders().set("Location", links.get(path.substring(1)));
				exchange.sendResponseHeaders(302, -1);
				exchange.close();
			} else {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	static Map<String, String> parseQuery(String query) {
		Map<String, String> values = new HashMap<>();
		if (query != null) {
			for (String pair : query.split("&")) {
				String[] kv = pair.split("=", 2);
				values.put(kv[0], kv.length == 2 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return values;
	}

	static String jsonEscape(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	static void reply(HttpExchange exchange, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
