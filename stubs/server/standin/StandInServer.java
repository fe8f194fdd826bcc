/*
 * Stands in for the servers the code talks to, which can't be had here: the ad service
 * (/appservice/api.php?t=get_all_ads, with its ad icons and images), the settings service
 * (/android/settings.php), the install licence check (/services/validate.php, which always refuses),
 * the referral tracker (/track/referrer.php), the app service (/android-apps/service.php, counting
 * users and fans), the crash-report server (/exception_handler/exception.php) and the icon host
 * (/android/market/<package>/icon.png). One com.sun.net.httpserver server on 127.0.0.1 and a free
 * port; it answers direct requests and proxied ones (absolute request URI) by their path, and keeps
 * every request so a test can see what arrived. Answers come from the files under stubs/data.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {
	/** The data files: stubs/data under the project directory (the working directory of mvn runs). */
	static final Path DATA = Paths.get(System.getProperty("standin.data", "stubs/data")).toAbsolutePath();

	public static class Request {
		public final String method, host, path, query, body;

		Request(String method, String host, String path, String query, String body) {
			this.method = method;
			this.host = host;
			this.path = path;
			this.query = query;
			this.body = body;
		}

		/** The query's and the form body's parameters, decoded. */
		public Map<String, String> params() {
			Map<String, String> params = new LinkedHashMap<String, String>();
			for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
				if (part.isEmpty()) {
					continue;
				}
				int eq = part.indexOf('=');
				params.put(decode(eq < 0 ? part : part.substring(0, eq)), eq < 0 ? "" : decode(part.substring(eq + 1)));
			}
			return params;
		}

		@Override
		public String toString() {
			return method + " http://" + host + path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body);
		}
	}

	private final HttpServer server;
	private final ExecutorService executor;
	private final List<Request> requests = new CopyOnWriteArrayList<Request>();
	private int users, fans;

	private StandInServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "StandInServer");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::handle);
	}

	public static StandInServer start() {
		try {
			StandInServer standIn = new StandInServer();
			standIn.server.start();
			return standIn;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + port() + path;
	}

	/** Sends the JVM's plain http requests to other hosts (the .example names) here. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
	}

	public static void clearProxy() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** What arrived at that path, oldest first. */
	public List<Request> requests(String path) {
		List<Request> list = new ArrayList<Request>();
		for (Request request : requests) {
			if (request.path.equals(path)) {
				list.add(request);
			}
		}
		return list;
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String host = exchange.getRequestURI().getHost();
			if (host == null) {
				host = exchange.getRequestHeaders().getFirst("Host");
			}
			String path = exchange.getRequestURI().getPath();
			Request request = new Request(exchange.getRequestMethod(), host, path, exchange.getRequestURI().getRawQuery(),
					new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
			requests.add(request);
			answer(exchange, request);
		} catch (RuntimeException e) {
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	private void answer(HttpExchange exchange, Request request) throws IOException {
		String path = request.path;
		if (path.equals("/appservice/api.php")) {
			if ("get_all_ads".equals(request.params().get("t"))) {
				sendJson(exchange, 200, dataFile("ads.json").replace("{base}", url("")));
			} else {
				sendJson(exchange, 404, "{\"error\":\"unknown request\"}");
			}
		} else if (path.equals("/android/settings.php")) {
			sendJson(exchange, 200, dataFile("settings.json"));
		} else if (path.equals("/services/validate.php")) {
			sendJson(exchange, 403, "{\"status\":\"refused\"}");
		} else if (path.equals("/android-apps/service.php")) {
			sendJson(exchange, 200, appService(request.params()));
		} else if (path.equals("/track/referrer.php") || path.equals("/exception_handler/exception.php")) {
			sendJson(exchange, 200, "{\"status\":\"ok\"}");
		} else if (path.endsWith(".png")) {
			// ad icons and images by their file name; any other icon (the icon host's) is the plain icon
			Path image = DATA.resolve("images").resolve(path.substring(path.lastIndexOf('/') + 1));
			send(exchange, 200, "image/png", Files.readAllBytes(Files.exists(image) ? image : DATA.resolve("images/icon.png")));
		} else {
			sendJson(exchange, 404, "{\"error\":\"not found\"}");
		}
	}

	/** Counts a new user (action addUser) or fan (addFan) and answers with that count; keeps messages. */
	private synchronized String appService(Map<String, String> params) {
		String action = String.valueOf(params.get("action"));
		if (action.equals("addUser")) {
			return "{\"status\":\"ok\",\"count\":" + (++users) + "}";
		} else if (action.equals("addFan")) {
			return "{\"status\":\"ok\",\"count\":" + (++fans) + "}";
		}
		return "{\"status\":\"ok\"}";
	}

	private static String dataFile(String name) throws IOException {
		return new String(Files.readAllBytes(DATA.resolve(name)), StandardCharsets.UTF_8);
	}

	private static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
		send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = is.read(buf)) >= 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}
}
