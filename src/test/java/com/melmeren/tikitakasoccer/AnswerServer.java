/*
 * Serves every path on a loopback HttpServer through one handler that records each request and
 * answers from the queue. The handler runs on the server's threads, so it updates the queue and
 * the log under the instance lock. Tests read requests after stop.
 */
package com.melmeren.tikitakasoccer;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * A test's HTTP server on 127.0.0.1: answers each request with the next of the given bodies (the
 * last one repeats) and keeps each request as "METHOD path body".
 */
public class AnswerServer {

	private final HttpServer server;
	private final LinkedList<String> answers;
	public final List<String> requests = new ArrayList<String>();

	public AnswerServer(String... answers) throws IOException {
		this.answers = new LinkedList<String>(Arrays.asList(answers));
		// Port 0 lets the system pick a free port, and url() reads back the one chosen.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] answer;
			synchronized (this) {
				// The raw path keeps escapes such as %20 as they were sent.
				requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath() + " " + body);
				// While more than one answer is left, the first is removed. The last one is only
				// peeked, so it answers every later request.
				answer = (this.answers.size() > 1 ? this.answers.removeFirst() : this.answers.getFirst())
						.getBytes(StandardCharsets.UTF_8);
			}
			// A length of -1 tells HttpServer that no body follows, which suits an empty answer. A
			// length of 0 would mean a chunked body of unknown length.
			exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		// Zero delay closes the server at once, without waiting for exchanges still open.
		server.stop(0);
	}
}
