package com.solnovik.confpal.c;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The conference server of the tests, on loopback: answers each endpoint (by the last part of its
 * path) with the list put under that name, or with the object put there as the whole response,
 * and keeps each request it answered as "path?query body".
 */
public class TestServer {
	public static final String SYNC_TIME = "2026-12-01 10:00:00";
	public static final Map<String, Object> answers = new ConcurrentHashMap<>();
	public static final List<String> requests = Collections.synchronizedList(new ArrayList<>());
	// what the data check reports
	public static volatile int changes = 0;
	private static HttpServer server;

	public static void start() throws IOException {
		if (server == null) {
			// Port 0 lets the system pick a free port. The server is created only once per JVM,
			// and later calls reuse it.
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", TestServer::answer);
			server.start();
		}
		// This is set on every call, so the app's server address points here again even if a test
		// changed it.
		ConfForApp.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/**
	 * Clears only what tests put in or read. The server keeps running on the same port.
	 */
	public static void reset() {
		answers.clear();
		requests.clear();
		changes = 0;
	}

	/** JSON written with ' for " */
	public static Object json(String text) {
		// Every single quote becomes a double quote, so a JSON value written this way cannot hold
		// an apostrophe.
		text = text.replace('\'', '"');
		try {
			return text.startsWith("[") ? new JSONArray(text) : new JSONObject(text);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static void answer(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		byte[] out;
		try {
			Object answer = answers.get(name);
			JSONObject response;
			// This is always built from the changes field, whatever is put under this name.
			if (name.equals("dataStatus"))
				response = new JSONObject().put("changes", changes).put("since", "").put("syncTime", SYNC_TIME);
			else if (answer instanceof JSONObject)
				response = (JSONObject) answer;
			else if (answer instanceof String) {
				// A String answer is sent exactly as given, without the "response" wrapper.
				response = null;
			} else
				response = new JSONObject().put(name, answer == null ? new JSONArray() : answer).put("syncTime", SYNC_TIME);
			out = (response == null ? (String) answer : new JSONObject().put("response", response).toString())
					.getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			// The exchange fails instead of sending a half-built answer.
			throw new IOException(e);
		}
		// kept once its answer is made, so that a request a test sees was answered with what was in force then
		requests.add(path.substring(1) + "?" + ex.getRequestURI().getRawQuery() + " " + body);
		// The length is known before writing, so the body is sent with a fixed length.
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}
}
