package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server: one small HTTP + JSON program on loopback. It keeps its data in
 * memory, seeded from data.json beside it, and computes every answer from that data. Each module's
 * calls are registered by its *Calls class. Started in-process by the tests and the start runner,
 * or alone with main(port).
 */
public class StubServer {

	/** One server call: the request's JSON body in, the answer's JSON text out. */
	public interface Call {
		String answer(JsonElement body) throws Exception;
	}

	public static final int DEFAULT_PORT = 18080;

	private static StubServer running;

	public final JsonObject data;
	/** The chat endpoint, on the port + ChatServer.PORT_OFFSET. */
	public final ChatServer chat;
	private final Map<String, Call> calls = new HashMap<String, Call>();
	private HttpServer http;

	public StubServer() {
		InputStream in = StubServer.class.getResourceAsStream("data.json");
		data = JsonParser.parseReader(new InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
		CoreCalls.register(this);
		NewsCalls.register(this);
		chat = new ChatServer(this);
		GroupCalls.register(this);
		FavouriteCalls.register(this);
		PraiseCalls.register(this);
		LoginCalls.register(this);
		UserCalls.register(this);
		HomeCalls.register(this);
	}

	/** The port that jh.server names, else the one assets/address.xml names. */
	public static int configuredPort() {
		String server = System.getProperty("jh.server");
		if (server == null || server.length() == 0) {
			return DEFAULT_PORT;
		}
		return java.net.URI.create(server).getPort();
	}

	/** Starts the server on the configured port, or returns the one already running. */
	public static synchronized StubServer start() {
		if (running == null) {
			StubServer server = new StubServer();
			server.listen(configuredPort());
			server.chat.listen(configuredPort() + ChatServer.PORT_OFFSET);
			running = server;
		}
		return running;
	}

	public static synchronized void stop() {
		if (running != null) {
			running.http.stop(0);
			running.chat.stop();
			running = null;
		}
	}

	public void on(String path, Call call) {
		calls.put(path, call);
	}

	/** The named list of the data, made when it is missing. */
	public synchronized JsonArray list(String name) {
		if (!data.has(name)) {
			data.add(name, new JsonArray());
		}
		return data.getAsJsonArray(name);
	}

	/** The objects of the named list whose key has the value, in their order. */
	synchronized List<JsonObject> where(String name, String key, JsonElement value) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement element : list(name)) {
			if (value != null && value.equals(element.getAsJsonObject().get(key))) {
				found.add(element.getAsJsonObject());
			}
		}
		return found;
	}

	/** The first object of the named list whose key has the value, or null. */
	synchronized JsonObject find(String name, String key, JsonElement value) {
		List<JsonObject> found = where(name, key, value);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The objects as a JSON array, in their order. */
	static JsonArray array(List<JsonObject> objects) {
		JsonArray array = new JsonArray();
		for (JsonObject object : objects) {
			array.add(object);
		}
		return array;
	}

	private void listen(int port) {
		try {
			http = HttpServer.create();
			bind(address -> http.bind(address, 0), port);
		} catch (java.io.IOException e) {
			throw new IllegalStateException("port " + port + " is taken", e);
		}
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				String path = exchange.getRequestURI().getPath().substring(1);
				String body = read(exchange.getRequestBody());
				int code = 200;
				String answer;
				Call call = calls.get(path);
				if (call == null) {
					code = 404;
					answer = "{\"Message\":\"no call " + path + "\"}";
				} else {
					try {
						synchronized (StubServer.this) {
							answer = call.answer(body.length() == 0 ? null : JsonParser.parseString(body));
						}
					} catch (Exception e) {
						code = 500;
						answer = "{\"Message\":\"" + e + "\"}";
					}
				}
				byte[] bytes = answer.getBytes("UTF-8");
				String type = "application/json; charset=utf-8";
				if (code == 200 && path.startsWith("files/")) {
					// picture files are kept as base64 text
					bytes = java.util.Base64.getDecoder().decode(answer);
					type = "image/png";
				}
				exchange.getResponseHeaders().set("Content-Type", type);
				exchange.sendResponseHeaders(code, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		http.start();
	}

	/** Binds a server of this machine to an address. */
	interface Binding {
		void bind(InetSocketAddress address) throws java.io.IOException;
	}

	/** Binds to the loopback port, retrying for 5 s while the last run still holds it. */
	static void bind(Binding binding, int port) throws java.io.IOException {
		for (int tries = 0;; tries++) {
			try {
				binding.bind(new InetSocketAddress("127.0.0.1", port));
				return;
			} catch (java.net.BindException e) {
				if (tries == 100) {
					throw e;
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException stop) {
					throw e;
				}
			}
		}
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toString("UTF-8");
	}

	public static void main(String[] args) throws Exception {
		if (args.length > 0) {
			System.setProperty("jh.server", "http://127.0.0.1:" + args[0] + "/");
		}
		start();
		System.out.println("stub server on 127.0.0.1:" + configuredPort());
	}
}
