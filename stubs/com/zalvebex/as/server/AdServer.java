package com.zalvebex.as.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ad server, on 127.0.0.1. A GET with the query parameter "plc" (the placement
 * id) is answered with {"providers": [..]}: the ordered provider list given for that placement,
 * each entry {"class": provider class name, "data": its settings}, and an empty list for any other
 * placement. It keeps the query parameters of the last request.
 */
public class AdServer {

	private final Map<String, JSONArray> providersByPlacement = new ConcurrentHashMap<String, JSONArray>();
	private final HttpServer server;
	private volatile Map<String, String> lastRequest = new HashMap<String, String>();

	public AdServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		server.start();
	}

	/** Serves these providers, tried in their order, for the placement. */
	public void setProviders(String placementId, JSONArray providers) {
		providersByPlacement.put(placementId, providers);
	}

	/** The query parameters of the last request, decoded. */
	public Map<String, String> getLastRequest() {
		return lastRequest;
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}
		lastRequest = query;
		JSONArray providers = providersByPlacement.get(String.valueOf(query.get("plc")));
		byte[] body;
		try {
			body = new JSONObject().put("providers", providers == null ? new JSONArray() : providers)
					.toString().getBytes(StandardCharsets.UTF_8);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
