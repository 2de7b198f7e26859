package com.tellalin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Tellalin transaction server, on 127.0.0.1. It keeps transactions by t_id. A
 * POST to /mobile/checkTransaction carries the form value "fields": Base64 of the client's JSON
 * with its "t_id". The answer is Base64 of {"status": .., "message": ..}: 1 for a completed
 * transaction, 0 for a known pending one, -1 for an unknown one.
 */
public class TransactionServer {

	private final Map<String, Boolean> completedById = new ConcurrentHashMap<String, Boolean>();
	private final HttpServer server;

	public TransactionServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/mobile/checkTransaction", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		server.start();
	}

	/** The URL the client's transaction server setting takes. */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** A transaction the offerwall started: known, and pending until completed. */
	public void addPending(String transactionId) {
		completedById.put(transactionId, false);
	}

	/** The advertiser reports the offer done. */
	public void complete(String transactionId) {
		completedById.put(transactionId, true);
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		JSONObject response = new JSONObject();
		try {
			String fields = "";
			for (String pair : form.split("&")) {
				if (pair.startsWith("fields=")) {
					fields = URLDecoder.decode(pair.substring("fields=".length()), "UTF-8");
				}
			}
			String transactionId = new JSONObject(new String(Base64.getMimeDecoder().decode(fields),
					StandardCharsets.UTF_8)).getString("t_id");
			Boolean completed = completedById.get(transactionId);
			if (completed == null) {
				response.put("status", -1).put("message", "Unknown transaction");
			} else if (completed) {
				response.put("status", 1).put("message", "Transaction completed");
			} else {
				response.put("status", 0).put("message", "Transaction pending");
			}
		} catch (JSONException | IllegalArgumentException e) {
			exchange.sendResponseHeaders(400, -1);
			exchange.close();
			return;
		}
		byte[] body = Base64.getEncoder().encode(response.toString().getBytes(StandardCharsets.UTF_8));
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
