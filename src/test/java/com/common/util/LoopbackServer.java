package com.common.util;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** A server on loopback for the library's HTTP calls; each test answers in its own way. */
final class LoopbackServer {

	/**
	 * The reply must be { Integer status, String body }; start() casts to these and fails on
	 * anything else.
	 */
	interface Answer {
		/** The status and body for a request; the request body is read already. */
		Object[] answer(HttpExchange exchange, String body) throws IOException;
	}

	static HttpServer start(Answer answer) throws IOException {
		// Port 0 lets the system pick a free port, and url() reads it back, so servers never clash
		// on a fixed port.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Object[] reply = answer.answer(exchange, body);
			byte[] bytes = ((String) reply[1]).getBytes(StandardCharsets.UTF_8);
			// HttpServer takes -1 as no body; 0 would mean a chunked body of unknown length.
			exchange.sendResponseHeaders((Integer) reply[0], bytes.length == 0 ? -1 : bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		});
		server.start();
		return server;
	}

	static String url(HttpServer server, String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}
}
