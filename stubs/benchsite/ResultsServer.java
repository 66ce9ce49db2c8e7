// Stand-in for the results server (www.benchsite.example/appserver/) and for the page that test 2
// downloads (en.wikipedia.org/wiki/Usa), neither of which can be had here: a small HTTP server on
// 127.0.0.1 port 80 that keeps the results in memory for its lifetime. stubs/hosts points the app's
// host names at it.
package benchsite;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultsServer {

	/** The stored results, each the form fields that inserttestdb.php was sent. */
	public final List<Map<String, String>> results = new ArrayList<>();
	private final HttpServer server;

	public ResultsServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String caller = exchange.getRemoteAddress().getAddress().getHostAddress();
		StringBuilder reply = new StringBuilder();
		int status = 200;
		if (path.equals("/appserver/inserttestdb.php") && exchange.getRequestMethod().equals("POST")) {
			Map<String, String> form = new HashMap<>();
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
				String[] kv = pair.split("=", 2);
				form.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
			}
			if (form.getOrDefault("result", "").matches("\\d+")) {
				if (form.getOrDefault("ip", "").isEmpty()) form.put("ip", caller);
				results.add(form);
			} else status = 400;
		} else if (path.equals("/appserver/rsspeedtest.php") || path.equals("/appserver/singleuserrank.php")) {
			List<Map<String, String>> ranked = new ArrayList<>(results);
			ranked.sort(Comparator.comparingInt(r -> Integer.parseInt(r.get("result"))));
			boolean world = path.endsWith("rsspeedtest.php");
			for (int i = 0; i < ranked.size() && (!world || i < 500); i++) {
				Map<String, String> r = ranked.get(i);
				if (world || caller.equals(r.get("ip")))
					reply.append(String.join(" | ", (i + 1) + ".", r.get("result") + " s", r.get("m_name"),
							r.get("processor"), r.get("clockspeed"), r.get("date"))).append('\n');
			}
		} else if (path.equals("/wiki/Usa")) {
			reply.append(Files.readString(Path.of("stubs/wiki/Usa.html")));
		} else status = 404;
		byte[] body = reply.toString().getBytes(UTF_8);
		exchange.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
