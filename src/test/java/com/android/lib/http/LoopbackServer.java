package com.android.lib.http;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A JDK HttpServer on 127.0.0.1 that records each request and answers with {@link #reply}. */
class LoopbackServer implements HttpHandler {
	static class Recorded {
		String method;
		String query;
		String contentType;
		String cookie;
		String ifNoneMatch;
		String body;
	}

	interface Reply {
		void send(HttpExchange exchange) throws IOException;
	}

	/**
	 * Synchronized because the server's dispatcher thread adds entries while the test thread reads
	 * them.
	 */
	final List<Recorded> requests = Collections.synchronizedList(new ArrayList<Recorded>());
	/**
	 * volatile so a reply a test swaps in is seen by the server thread; the default answers 200
	 * with "ok".
	 */
	volatile Reply reply = new Reply() {
		@Override
		public void send(HttpExchange exchange) throws IOException {
			respond(exchange, 200, "ok");
		}
	};
	private final HttpServer server;

	LoopbackServer() throws IOException {
		// Port 0 lets the system pick a free port; url() reads back the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Recorded r = new Recorded();
		r.method = exchange.getRequestMethod();
		r.query = exchange.getRequestURI().getRawQuery();
		r.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		r.cookie = exchange.getRequestHeaders().getFirst("Cookie");
		r.ifNoneMatch = exchange.getRequestHeaders().getFirst("If-None-Match");
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buffer = new byte[1024];
		// Reads the whole request body before replying, so the client's upload always completes.
		for (int n; (n = in.read(buffer)) != -1;) {
			body.write(buffer, 0, n);
		}
		// Decoded as UTF-8 so tests can compare bodies holding Chinese text with plain string
		// literals.
		r.body = body.toString("UTF-8");
		requests.add(r);
		reply.send(exchange);
	}

	static void respond(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		// In the JDK server a length of -1 means no body, while 0 would mean chunked, so empty
		// text maps to -1.
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		exchange.getResponseBody().write(bytes);
		// Closing the exchange ends the response, letting the client see the end of the body.
		exchange.close();
	}

	/** Starts the request on the client and idles the main looper until a callback arrives. */
	static Outcome run(UDHttpClient client, UDHttpRequest uRequest) throws InterruptedException {
		Outcome outcome = new Outcome();
		uRequest.setResponseHandler(outcome);
		client.starAsyncHttpRequest(uRequest, null);
		// Fails the test after 10 seconds if neither callback has fired.
		long deadline = System.currentTimeMillis() + 10000;
		while (!outcome.success && !outcome.failure) {
			if (System.currentTimeMillis() > deadline) {
				fail("no callback from " + uRequest.uriRequest.getURI());
			}
			// Robolectric's main looper runs queued work only when idled, so a callback delivered
			// there needs this call; the short sleep leaves time for the client's network thread.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		return outcome;
	}

	static class Outcome implements UDHttpResponseHandler {
		/**
		 * volatile because the flags may be set on a different thread from the one polling them in
		 * run.
		 */
		volatile boolean success;
		volatile boolean failure;

		@Override
		public void onStart(UDHttpRequest uRequest) {
		}

		@Override
		public void onSuccess(UDHttpRequest uRequest) {
			success = true;
		}

		@Override
		public void onFailure(UDHttpRequest uRequest) {
			failure = true;
		}

		@Override
		public void onUpdateProgress(UDHttpRequest uRequest, double updateProgress) {
		}
	}
}
