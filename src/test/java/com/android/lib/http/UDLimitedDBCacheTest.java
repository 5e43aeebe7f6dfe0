/*
 * Checks UDLimitedDBCache against a loopback HTTP server whose reply handler reads the test's
 * volatile status, body and expires fields, so each test can change the server's answer between
 * loads. The request helper sends a GET for one fixed URL through a shared UDHttpClient, with this
 * cache as the handler, and asserts that the request succeeded. The server's list of recorded
 * requests shows how many loads reached the network and which validator each one carried.
 */
package com.android.lib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The response cache as LibNetInterfaces and UDAsyncImageLoader set it on their requests. */
@RunWith(RobolectricTestRunner.class)
public class UDLimitedDBCacheTest {
	private final LoopbackServer server;
	private final UDHttpClient client = new UDHttpClient();
	private final UDLimitedDBCache cache = new UDLimitedDBCache(RuntimeEnvironment.getApplication(),
			"/data/cache/data.db", UDLimitedDBCache.UDLimitedDBCacheSize10M);
	/**
	 * The test thread writes these fields and the server's handler thread reads them, which is why
	 * they are volatile; together they shape the next reply.
	 */
	private volatile int status = 200;
	private volatile String body = "v1";
	private volatile String expires;

	public UDLimitedDBCacheTest() throws IOException {
		server = new LoopbackServer();
		server.reply = new LoopbackServer.Reply() {
			@Override
			public void send(HttpExchange exchange) throws IOException {
				// Every reply carries the same ETag, which the stale-entry test expects to see
				// again as If-None-Match.
				exchange.getResponseHeaders().set("Etag", "\"e1\"");
				if (expires != null) {
					exchange.getResponseHeaders().set("Expires", expires);
				}
				LoopbackServer.respond(exchange, status, body);
			}
		};
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private UDHttpRequest request(int cachePolicy, int secondsToCache) throws InterruptedException {
		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(server.url("/teamlist?page=1"), null, UDHttpRequest.STRING);
		uRequest.cacheHandler = cache;
		uRequest.cachePolicy = cachePolicy;
		uRequest.secondsToCache = secondsToCache;
		// Every call uses the same URL, so all loads in a test share one cache entry; with the
		// fallback policy, even the 500 reply counts as success here.
		assertTrue(LoopbackServer.run(client, uRequest).success);
		return uRequest;
	}

	@Test
	public void failedLoadFallsBackToTheStoredResponse() throws Exception {
		int policy = UDHttpRequestCacheHandler.UDFallbackToCacheIfLoadFailsCachePolicy
				| UDHttpRequestCacheHandler.UDAskServerIfModifiedCachePolicy;
		assertFalse(request(policy, 60).didUseCachedResponse());

		// From here on the server answers 500; the load still reaches the server (two requests)
		// but delivers the stored 200 and v1.
		status = 500;
		body = "down";
		UDHttpRequest fallback = request(policy, 60);
		assertEquals(2, server.requests.size());
		assertTrue(fallback.didUseCachedResponse());
		assertEquals(200, fallback.getStatusCode());
		assertEquals("v1", fallback.getResponseString());
	}

	@Test
	public void freshEntryIsServedLocallyAndStaleOneIsRevalidated() throws Exception {
		int policy = UDHttpRequestCacheHandler.UDAskServerIfModifiedWhenStaleCachePolicy;
		request(policy, 60);
		// Within the 60 seconds the second load is served from the cache, so the server sees only
		// one request.
		UDHttpRequest fresh = request(policy, 60);
		assertEquals(1, server.requests.size());
		assertTrue(fresh.didUseCachedResponse());
		assertEquals("v1", fresh.getResponseString());

		// Stored again with an expiry in the past: the next load asks the server, which answers
		// 304, and the stored body is delivered.
		cache.clearAllCachedData();
		expires = "Sat, 01 Jan 2000 00:00:00 GMT";
		request(policy, 0);
		// Nothing was stored before this load, so it sent no If-None-Match.
		assertNull(server.requests.get(1).ifNoneMatch);
		status = 304;
		body = "";
		UDHttpRequest stale = request(policy, 0);
		assertEquals(3, server.requests.size());
		assertEquals("\"e1\"", server.requests.get(2).ifNoneMatch);
		assertTrue(stale.didUseCachedResponse());
		assertEquals("v1", stale.getResponseString());
	}
}
