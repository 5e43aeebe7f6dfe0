/*
 * Exercises IxronexNetInterfaces directly, with no screens involved. Each test builds a new
 * instance on the Robolectric application, sends calls through send, and decodes the answers with
 * the app's own JSONParser. send turns the callback API into a blocking call. It stores the
 * request from onSuccess or onFailure in one-element arrays, and it idles the main looper until
 * one of them is set. Register and login run in a fixed order: code request, then register, then
 * login. Later calls in a test therefore run as that user until logout.
 */
package com.ixronex.app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.lib.http.RequestParams;
import com.android.lib.http.UDHttpRequest;
import com.android.lib.net.LibNetInterfaceHandler;
import com.android.lib.utilities.LibSharedApplication;
import com.app.lib.SystemConfigController;
import com.app.lib.resource.LibJson;
import com.ixronex.app.course.resource.CourseList;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.tab.me.resource.RequestRegister_item;
import com.ixronex.app.tab.me.resource.Useritem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's network calls against the backend's replacement (stubs/server), started once on a free
 * port that the "ixronex.server" setting hands to IxronexNetConfiguration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = IxronexNetInterfacesTest.App.class)
public class IxronexNetInterfacesTest {

	/** The framework's Application, which the common request parameters read the version from. */
	public static class App extends LibSharedApplication {
		/**
		 * The lifecycle hooks are left empty, so the application does nothing at start-up beyond
		 * what the base class does.
		 */
		@Override
		public void apponCreate() {
		}

		@Override
		public void apponTerminate() {
		}

		@Override
		public void apponLowMemory() {
		}

		@Override
		public SystemConfigController initSystemConfigController() {
			return null;
		}
	}

	private Context context;
	private IxronexNetInterfaces net;

	@Before
	public void setUp() throws Exception {
		// Runs before each test. The server comes first, and then a new IxronexNetInterfaces on
		// the test application, so no test reuses another test's instance.
		com.ixronex.app.AppHost.server();
		context = RuntimeEnvironment.getApplication();
		net = new IxronexNetInterfaces(context);
	}

	/** Sends one call and waits, idling the main looper, for its answer, decoded as the app does. */
	private JSONObject send(Call call) throws Exception {
		// One-element arrays let the anonymous handler hand its result to the waiting loop. answer
		// stays null until either callback fires.
		final UDHttpRequest[] answer = new UDHttpRequest[1];
		final boolean[] failed = new boolean[1];
		call.start(new LibNetInterfaceHandler() {
			@Override
			public void onStart(UDHttpRequest uRequest) {
			}

			@Override
			public void onSuccess(UDHttpRequest uRequest) {
				answer[0] = uRequest;
			}

			@Override
			public void onFailure(UDHttpRequest uRequest) {
				failed[0] = true;
				// A failure also records the request. That ends the loop, and its errorMessage
				// explains the assertion below.
				answer[0] = uRequest;
			}
		});
		// A ten-second limit. fail throws, so a call that never answers ends the test instead of
		// looping forever.
		long deadline = System.currentTimeMillis() + 10000;
		while (answer[0] == null) {
			if (System.currentTimeMillis() > deadline) {
				fail("no answer");
			}
			// Idling runs whatever is queued on the main looper, including the handler's
			// callbacks. The short sleep gives the thread carrying out the request time to work.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		assertFalse(answer[0].errorMessage, failed[0]);
		// Decoded with the parser the app uses, so the assertions see the same objects the screens
		// would.
		return JSONParser.decode(answer[0].getResponseString());
	}

	private interface Call {
		void start(LibNetInterfaceHandler handler);
	}

	/** Registers a new user with the code the server sends and logs in; returns the mobile. */
	private String registerAndLogIn() throws Exception {
		// nextInt(89999999) gives 0 to 89999998, so the eight digits run from 10000000 to
		// 99999998. For example, 0 gives 13910000000. A new number each run keeps registrations
		// from colliding.
		final String mobile = "139" + (10000000 + new Random().nextInt(89999999));
		// The code request's answer carries the code itself, and register echoes it back.
		RequestRegister_item code = JSONParser.requestRegister(send(h -> net.requestRegister(context, new String[] { mobile }, h)));
		assertEquals(200, code.getData_code());
		// The mobile and the code from the previous call come first, then the profile fields, then
		// the password that the login below uses.
		final String[] info = { mobile, code.getAuth_code(), "golfer", "张三", "secret1" };
		Useritem registered = JSONParser.Useritem(send(h -> net.register(context, info, h)));
		assertEquals(200, registered.getData_code());
		assertEquals(mobile, registered.getMobile());

		Useritem user = JSONParser.Useritem(send(h -> net.login(context, new String[] { mobile, "secret1", "" }, null, h)));
		assertEquals(LibJson.JSON_OK, user.getStatus());
		assertEquals(200, user.getData_code());
		return mobile;
	}

	@Test
	public void registeredUserLogsInAndReadsItselfUntilLogout() throws Exception {
		String mobile = registerAndLogIn();
		Useritem me = JSONParser.Useritem(send(h -> net.getUserInfo(context, h)));
		assertEquals(200, me.getData_code());
		assertEquals(mobile, me.getMobile());
		assertEquals("golfer", me.getNickname());

		// After logout the same user-info call must come back as JSON_ERROR with 401, which shows
		// the session has ended.
		assertEquals(200, JSONParser.getContent(send(h -> net.logout(context, new String[] { "" }, h))).getData_code());
		Useritem after = JSONParser.Useritem(send(h -> net.getUserInfo(context, h)));
		assertEquals(LibJson.JSON_ERROR, after.getStatus());
		assertEquals(401, after.getData_code());
	}

	@Test
	public void wrongPasswordAndWrongCodeAreRefused() throws Exception {
		String mobile = registerAndLogIn();
		Useritem wrong = JSONParser.Useritem(send(h -> net.login(context, new String[] { mobile, "nope123", "" }, null, h)));
		// A registered mobile with a wrong password gives 407. A wrong code gives 408 below.
		assertEquals(407, wrong.getData_code());

		final String other = "138" + (10000000 + new Random().nextInt(89999999));
		// A code is requested for the second number so that only the code is wrong in the register
		// call that follows.
		send(h -> net.requestRegister(context, new String[] { other }, h));
		final String[] info = { other, "000000x", "golfer", "张三", "secret1" };
		assertEquals(408, JSONParser.Useritem(send(h -> net.register(context, info, h))).getData_code());
	}

	@Test
	public void pagedCourseListCarriesTheExactTotal() throws Exception {
		// The two calls differ only in their first number. Each must bring one row, the rows must
		// differ, and both must report the same total of 2.
		CourseList first = JSONParser.courselist(send(h -> net.courselist(context, 0, 1, null, h)));
		CourseList second = JSONParser.courselist(send(h -> net.courselist(context, 1, 1, null, h)));
		assertEquals(2, first.getTotalcount());
		assertEquals(2, second.getTotalcount());
		assertEquals(1, first.getRows().size());
		assertEquals(1, second.getRows().size());
		assertTrue(first.getRows().get(0).getId() != second.getRows().get(0).getId());
		// Each course also carries its own nested rows, which must be filled.
		assertFalse(first.getRows().get(0).getRows().isEmpty());
	}

	@Test
	public void uploadedHeadImageComesBackAsHttpUrl() throws Exception {
		registerAndLogIn();
		File image = new File(context.getCacheDir(), "head.jpg");
		FileOutputStream out = new FileOutputStream(image);
		// A tiny file in the cache directory. The test checks only that the server returns an
		// address for it, not what the image holds.
		out.write(new byte[] { (byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9 });
		out.close();
		// Starts from the common request parameters, so the upload carries the same fields as any
		// other call, then adds the file under "headimg[]".
		final RequestParams params = net.publicParamsForRequest();
		params.put("headimg[]", image);
		Useritem user = JSONParser.Useritem(send(h -> net.updateUserInfo(context, params, null, h)));
		assertEquals(200, user.getData_code());
		assertNotNull(user.getHeadimg());
		assertTrue(user.getHeadimg(), user.getHeadimg().startsWith("http"));
	}
}
