/*
 * Stand-in for the app's backend, the /educmbs/ server, which cannot be had. Written from the app's
 * own calls: form-encoded POSTs in, the JSON envelope the beans read out ({resultFlg, resultFlag,
 * resultMsg, resultData}), every reply computed from the state in Store. It also serves the seeded
 * images, the billing page (a stand-in that answers unpaid) and the app's update file.
 * It runs on 127.0.0.1: in-process, once, for the tests and for the start command.
 */
package educmbs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class EducmbsServer {

	/** One backend path, such as "member/login": the reply it computes from the form. */
	public interface Endpoint {
		Object answer(Form form);
	}

	/** Where the stand-in's files lie, relative to the project. */
	static final Path HOME = Paths.get("stubs/educmbs");

	private static EducmbsServer running;

	public final Store store = new Store();
	public final String baseUrl;
	private final Map<String, Endpoint> endpoints = new HashMap<>();
	private final HttpServer http;

	private EducmbsServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
		store.baseUrl = baseUrl;
		store.reset();
		MemberApi.register(this);
		HomeApi.register(this);
		ShopApi.register(this);
		TeacherApi.register(this);
		GoodsApi.register(this);
		ActiveApi.register(this);
		RecommendApi.register(this);
		EvaluateApi.register(this);
		SearchApi.register(this);
		PayPage.register(this);
		http.createContext("/", this::handle);
		http.start();
	}

	/**
	 * Starts the stand-in once on the port of the setting educmbs.port (else a free one) and points
	 * the app's settings educmbs.url and update.url at it.
	 */
	public static synchronized EducmbsServer startOnce() {
		if (running == null) {
			try {
				running = new EducmbsServer(Integer.getInteger("educmbs.port", 0));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("educmbs.url", running.baseUrl);
			System.setProperty("update.url", running.baseUrl + "/checkupdate/edu.html");
		}
		return running;
	}

	/** Serves the path with the endpoint; returns the one it replaces, if any. */
	public Endpoint on(String path, Endpoint endpoint) {
		return endpoints.put(path, endpoint);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Form form = new Form(exchange.getRequestURI().getRawQuery(), read(exchange.getRequestBody()));
		try {
			if (path.startsWith("/educmbs/upload/") || path.startsWith("/checkupdate/")) {
				Path file = HOME.resolve(path.replaceFirst("^/(educmbs/)?", "").replace("..", ""));
				if (path.endsWith(".html")) {
					// the update file names the download on this server
					send(exchange, 200, "text/plain;charset=UTF-8", new String(Files.readAllBytes(file), StandardCharsets.UTF_8)
							.replace("{base}", baseUrl).getBytes(StandardCharsets.UTF_8));
				} else if (Files.isRegularFile(file)) {
					send(exchange, 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(file));
				} else {
					send(exchange, 404, "text/plain", new byte[0]);
				}
				return;
			}
			Endpoint endpoint = path.startsWith("/educmbs/") && path.endsWith(".htm")
					? endpoints.get(path.substring(9, path.length() - 4)) : null;
			if (endpoint == null) {
				send(exchange, 404, "text/plain", new byte[0]);
				return;
			}
			Object reply;
			synchronized (store) {
				reply = endpoint.answer(form);
			}
			if (reply instanceof String) {
				send(exchange, 200, "text/html;charset=UTF-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 200, "application/json;charset=UTF-8", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The envelope of a success: resultFlg and resultFlag "1", and the data (left out when null). */
	public static Map<String, Object> ok(String msg, Object data) {
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("resultFlg", "1");
		reply.put("resultFlag", "1");
		reply.put("resultMsg", msg);
		reply.put("resultData", data);
		return reply;
	}

	public static Map<String, Object> ok(Object data) {
		return ok("成功", data);
	}

	/** The envelope of a failure: flags "0", the message, no data. */
	public static Map<String, Object> fail(String msg) {
		Map<String, Object> reply = ok(msg, null);
		reply.put("resultFlg", "0");
		reply.put("resultFlag", "0");
		return reply;
	}

	/** The parameters of one request: the query string and the form-encoded body. */
	public static class Form {
		private final Map<String, String> params = new HashMap<>();

		Form(String query, String body) throws IOException {
			parse(query);
			parse(body);
		}

		private void parse(String encoded) throws IOException {
			if (encoded == null || encoded.isEmpty()) {
				return;
			}
			for (String pair : encoded.split("&")) {
				int eq = pair.indexOf('=');
				String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}

		/** The value sent under the name; "" when it is absent, bare or "null". */
		public String get(String name) {
			String value = params.get(name);
			return value == null || value.equals("null") ? "" : value.trim();
		}

		/** The first of the names that was sent with a value. */
		public String get(String name, String otherName) {
			return get(name).isEmpty() ? get(otherName) : get(name);
		}

		public int number(String name, String otherName, int absent) {
			try {
				return Integer.parseInt(get(name, otherName));
			} catch (NumberFormatException e) {
				return absent;
			}
		}
	}
}
