/*
 * Exercises LibJSONParser's static helpers. getJSONType classifies a string by its first
 * character. getStatus copies a reply's status and data into a LibJson and returns whether the
 * reply was ok with a usable data object.
 */
package com.app.lib.resource.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.lib.resource.LibJson;
import com.app.lib.resource.parser.LibJSONParser.JSON_TYPE;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibJSONParserTest {

	@Test
	public void typeIsDecidedByTheFirstCharacter() {
		assertEquals(JSON_TYPE.JSON_TYPE_OBJECT, LibJSONParser.getJSONType("{\"a\":1}"));
		assertEquals(JSON_TYPE.JSON_TYPE_ARRAY, LibJSONParser.getJSONType("[1]"));
		// A leading space already gives an error, so no whitespace is skipped; empty and null also
		// give an error instead of throwing.
		assertEquals(JSON_TYPE.JSON_TYPE_ERROR, LibJSONParser.getJSONType(" {\"a\":1}"));
		assertEquals(JSON_TYPE.JSON_TYPE_ERROR, LibJSONParser.getJSONType(""));
		assertEquals(JSON_TYPE.JSON_TYPE_ERROR, LibJSONParser.getJSONType(null));
	}

	@Test
	public void statusFillsTheReplyEnvelope() throws Exception {
		LibJson ok = new LibJson();
		// The code arrives as the string "200" here and as the number 401 below; both end up as
		// int data codes.
		assertTrue(LibJSONParser.getStatus(ok, new JSONObject("{\"status\":\"ok\",\"data\":{\"code\":\"200\",\"content\":\"done\"}}")));
		assertEquals(LibJson.JSON_OK, ok.getStatus());
		assertEquals(200, ok.getData_code());
		assertEquals("done", ok.getInfo());

		LibJson notLoggedIn = new LibJson();
		assertFalse(LibJSONParser.getStatus(notLoggedIn, new JSONObject("{\"status\":\"error\",\"data\":{\"code\":401,\"content\":\"login\"}}")));
		assertEquals(401, notLoggedIn.getData_code());
		assertEquals("login", notLoggedIn.getInfo());

		LibJson message = new LibJson();
		// When data is a plain string rather than an object, it becomes the info and the status is
		// error.
		assertFalse(LibJSONParser.getStatus(message, new JSONObject("{\"status\":\"error\",\"data\":\"busy\"}")));
		assertEquals(LibJson.JSON_ERROR, message.getStatus());
		assertEquals("busy", message.getInfo());

		// A reply whose status is ok but that has no data member still returns false.
		assertFalse(LibJSONParser.getStatus(new LibJson(), new JSONObject("{\"status\":\"ok\"}")));
	}
}
