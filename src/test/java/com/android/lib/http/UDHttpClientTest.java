/*
 * Tests UDHttpClient end to end against a LoopbackServer. GET puts parameters in the query after
 * any already in the URL, and POST sends them form-encoded. A File parameter turns a POST into
 * multipart. A PersistentCookieStore both sends back the session cookie and keeps it for a new
 * store on the same context.
 */
package com.android.lib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UDHttpClientTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * JUnit builds a new instance for each test, so every test gets a fresh server with an empty
	 * requests list, which is why indexes start at 0.
	 */
	private final LoopbackServer server;

	public UDHttpClientTest() throws IOException {
		server = new LoopbackServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private RequestParams params() {
		RequestParams params = new RequestParams();
		// A space and Chinese text check the encoding: UTF-8 bytes percent-encoded, with the space
		// sent as '+'.
		params.put("name", "张 三");
		// A list under a name ending in [] goes out as one pair per element, a then b, with the
		// brackets kept in the name.
		params.put("member_name[]", new ArrayList<String>(Arrays.asList("a", "b")));
		return params;
	}

	@Test
	public void getSendsParamsInTheQueryAndPostInAFormBody() throws Exception {
		UDHttpClient client = new UDHttpClient();
		// Expected encoding of params(): the Chinese characters as percent-encoded UTF-8, the
		// space as +, and the brackets as %5B%5D, repeated once for each list element.
		String encoded = "name=%E5%BC%A0+%E4%B8%89&member_name%5B%5D=a&member_name%5B%5D=b";

		UDHttpRequest get = UDHttpRequest.newHttpRequestForGet(server.url("/list?page=1"), params(), UDHttpRequest.STRING);
		assertTrue(LoopbackServer.run(client, get).success);
		assertEquals("ok", get.getResponseString());
		assertEquals("GET", server.requests.get(0).method);
		// The URL's own page=1 stays first and the parameters follow after &.
		assertEquals("page=1&" + encoded, server.requests.get(0).query);

		UDHttpRequest post = UDHttpRequest.newHttpRequestForPost(server.url("/save"), params(), UDHttpRequest.STRING);
		assertTrue(LoopbackServer.run(client, post).success);
		LoopbackServer.Recorded r = server.requests.get(1);
		assertEquals("POST", r.method);
		// POST leaves the query empty even though parameters were given; they go in the body
		// instead.
		assertNull(r.query);
		assertTrue(r.contentType.startsWith("application/x-www-form-urlencoded"));
		assertEquals(encoded, r.body);
	}

	@Test
	public void postWithFilesIsMultipart() throws Exception {
		File file = new File(context.getCacheDir(), "logo.png");
		FileOutputStream out = new FileOutputStream(file);
		out.write("PNGDATA".getBytes("UTF-8"));
		out.close();
		RequestParams params = params();
		params.put("logo[]", file);

		UDHttpRequest post = UDHttpRequest.newHttpRequestForPost(server.url("/upload"), params, UDHttpRequest.STRING);
		assertTrue(LoopbackServer.run(new UDHttpClient(), post).success);
		LoopbackServer.Recorded r = server.requests.get(0);
		// Reads the boundary back from the Content-Type header so the assertions can match the
		// part separators; +9 skips "boundary=".
		String boundary = r.contentType.substring(r.contentType.indexOf("boundary=") + 9);
		assertTrue(r.contentType.startsWith("multipart/form-data"));
		// Each text part has a text/plain UTF-8 type and its value, followed by the next boundary.
		assertTrue(r.body.contains("name=\"name\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n张 三\r\n--" + boundary));
		// Each list element gets its own part; checking b shows the second element is not dropped.
		assertTrue(r.body.contains("name=\"member_name[]\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\nb\r\n"));
		// A file part carries the file's name, the application/octet-stream type and its raw
		// bytes.
		assertTrue(r.body.contains("name=\"logo[]\"; filename=\"logo.png\"\r\nContent-Type: application/octet-stream\r\n\r\nPNGDATA\r\n"));
		// The body closes with the final boundary plus -- and a CRLF.
		assertTrue(r.body.endsWith("--" + boundary + "--\r\n"));
	}

	@Test
	public void sessionCookieIsSentBackAndOutlivesTheClient() throws Exception {
		// Only /loginup sets the session cookie; every other path answers plain "ok".
		server.reply = new LoopbackServer.Reply() {
			@Override
			public void send(HttpExchange exchange) throws IOException {
				if (exchange.getRequestURI().getPath().equals("/loginup")) {
					exchange.getResponseHeaders().add("Set-Cookie", "PHPSESSID=s1; Path=/");
				}
				LoopbackServer.respond(exchange, 200, "ok");
			}
		};
		UDHttpClient client = new UDHttpClient();
		client.setCookieStore(new PersistentCookieStore(context));
		// null params are accepted, giving a request with no parameters.
		LoopbackServer.run(client, UDHttpRequest.newHttpRequestForPost(server.url("/loginup"), null, UDHttpRequest.STRING));
		LoopbackServer.run(client, UDHttpRequest.newHttpRequestForGet(server.url("/userinfo"), null, UDHttpRequest.STRING));
		// The first request had no cookie yet; the second sends back only name=value, without the
		// Path attribute.
		assertNull(server.requests.get(0).cookie);
		assertEquals("PHPSESSID=s1", server.requests.get(1).cookie);

		// A new process: a fresh store and client for the same app still carry the session.
		PersistentCookieStore restored = new PersistentCookieStore(context);
		// The fresh store loads the cookie saved by the first one from the same context.
		assertEquals("s1", restored.getCookies().get(0).getValue());
		UDHttpClient next = new UDHttpClient();
		next.setCookieStore(restored);
		LoopbackServer.run(next, UDHttpRequest.newHttpRequestForGet(server.url("/userinfo"), null, UDHttpRequest.STRING));
		assertEquals("PHPSESSID=s1", server.requests.get(2).cookie);

		// Logout clears the stored cookies too.
		restored.clear();
		// clear also removes the saved copy, since another fresh store finds nothing.
		assertTrue(new PersistentCookieStore(context).getCookies().isEmpty());
	}
}
