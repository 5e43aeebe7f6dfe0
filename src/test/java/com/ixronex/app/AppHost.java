package com.ixronex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lib.net.LibNetInterfaces;
import com.android.lib.utilities.ClickUtil;
import com.ixronex.app.db.IxronexDBHelperManager;
import com.ixronex.app.net.IxronexNetConfiguration;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.service.IxronexService;
import com.ixronex.app.tab.me.LoginFragment;
import com.ixronex.app.tab.scorecard.IxronexScoringConfig;
import com.ixronex.app.util.ConfigUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nineoldandroids.animation.ValueAnimator;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BiFunction;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The program's host for job tests (a JUnit rule: {@code @Rule public AppHost host = new AppHost();}).
 * Before each test it makes sure the backend's replacement (stubs/server) runs, once per JVM, with
 * "ixronex.server" pointing at it, and does Android's part of binding IxronexService to the
 * application. {@link #start()} then starts the program as a user does: the manifest's launcher
 * activity, the splash, the first-run guide, up to the tab screen. Helpers find views, click, type,
 * log in through the login screen and wait for the app's threads and the main looper.
 *
 * Robolectric gives each test a fresh application, preferences and databases; the server's store
 * lives as long as the JVM, so each test works with a user of its own ({@link #newUser()}).
 */
public class AppHost extends ExternalResource {

	public static final String PASSWORD = "123456";

	private static final Random RANDOM = new Random();
	/** The server's session cookie of each user that callAs logged in. */
	private static final Map<String, String> SESSIONS = new HashMap<String, String>();
	private static server.Server SERVER;

	public IxroNexApplication app;
	public IxronexService service;
	/** The activity in front. */
	public FragmentActivity activity;

	private final List<ActivityController<?>> activities = new ArrayList<ActivityController<?>>();
	private ServiceController<IxronexService> serviceController;

	/** The server's base URL: started on a free port the first time, and handed to the app's setting. */
	public static synchronized String server() throws Exception {
		if (System.getProperty("ixronex.server") == null) {
			SERVER = server.Server.start(0);
			// reached through a JDK type, so that tests in every Robolectric sandbox (each loads its own
			// AppHost) ask the same server: "sms" gives a code (purpose, mobile), "user" a user's record as text
			System.getProperties().put("ixronex.store", new BiFunction<String, String[], String>() {
				@Override
				public String apply(String what, String[] args) {
					try {
						if (what.equals("sms")) {
							return SERVER.sms(args[0], args[1]);
						}
						Object api = field(SERVER, "api");
						java.lang.reflect.Method find = api.getClass().getDeclaredMethod("userByMobile", String.class);
						find.setAccessible(true);
						Object user = find.invoke(api, args[0]);
						return user == null ? null : user.toString();
					} catch (Exception e) {
						throw new AssertionError(e);
					}
				}
			});
			System.setProperty("ixronex.server", SERVER.url());
		}
		return System.getProperty("ixronex.server");
	}

	@SuppressWarnings("unchecked")
	private static String store(String what, String... args) throws Exception {
		server();
		return ((BiFunction<String, String[], String>) System.getProperties().get("ixronex.store")).apply(what, args);
	}

	/** The verification code the server's SMS for purpose ("register" or "reset") brings to mobile. */
	public static String sms(String purpose, String mobile) throws Exception {
		return store("sms", purpose, mobile);
	}

	@Override
	protected void before() throws Throwable {
		ValueAnimator.clearAllAnimations();
		assertEquals("IxronexNetConfiguration was loaded before the server was set", server(), IxronexNetConfiguration.BASE);
		app = (IxroNexApplication) RuntimeEnvironment.getApplication();
		freshProcess();
		countTasks();
		bindService();
	}

	/**
	 * A pool that counts each task from its hand-over to its end: a task handed to a thread the pool
	 * has just made shows in neither the active count nor the queue until that thread runs.
	 */
	static class CountingPool extends ThreadPoolExecutor {
		final java.util.concurrent.atomic.AtomicInteger pending = new java.util.concurrent.atomic.AtomicInteger();

		CountingPool(int threads) {
			super(threads, threads == 0 ? Integer.MAX_VALUE : threads, 60, java.util.concurrent.TimeUnit.SECONDS, threads == 0
					? new java.util.concurrent.SynchronousQueue<Runnable>() : new java.util.concurrent.LinkedBlockingQueue<Runnable>());
		}

		@Override
		public void execute(Runnable task) {
			pending.incrementAndGet();
			super.execute(task);
		}

		@Override
		protected void afterExecute(Runnable task, Throwable t) {
			pending.decrementAndGet();
		}
	}

	/** Runs every AsyncTask (in place of the executor it names). */
	private final CountingPool asyncTasks = new CountingPool(0);

	/** Gives AsyncTasks, the network interfaces' pools and their HTTP clients' pools counting ones (settle waits for them). */
	private void countTasks() throws Exception {
		org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(asyncTasks);
		// not the post uploads' interfaces: the app makes them at the first post (made before the login, they keep no login cookie)
		for (LibNetInterfaces net : new LibNetInterfaces[] { app.getNetInterfaces() }) {
			// the screens' request tasks run in the order they are handed over, as on a device (run at once, a
			// reload's older task could cancel the newer request, and its own reply is then dropped as stale)
			Object[][] pools = { { LibNetInterfaces.class, net, "mCachedThreadPool", 1 }, { LibNetInterfaces.class, net, "mFixedThreadPool", 1 },
					{ net.getHttpClient().getClass(), net.getHttpClient(), "threadPool", 0 } };
			for (Object[] p : pools) {
				java.lang.reflect.Field f = ((Class<?>) p[0]).getDeclaredField((String) p[2]);
				f.setAccessible(true);
				f.set(p[1], new CountingPool((Integer) p[3]));
			}
		}
	}

	/**
	 * Robolectric keeps the app's classes loaded from test to test: set the app's own static state back
	 * to what a new process starts with (the database manager would otherwise keep an earlier test's
	 * database, and the double-tap guard an earlier test's clock).
	 */
	public static void freshProcess() throws Exception {
		Object[][] statics = { { IxronexDBHelperManager.class, "m_dbHelperManager", null }, { ClickUtil.class, "lastClickTime", 0L },
				{ IxronexScoringConfig.class, "currenthold", 0 }, { ConfigUtil.class, "instance", null } };
		for (Object[] s : statics) {
			java.lang.reflect.Field f = ((Class<?>) s[0]).getDeclaredField((String) s[1]);
			f.setAccessible(true);
			f.set(null, s[2]);
		}
	}

	@Override
	protected void after() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (!activities.get(i).get().isDestroyed()) {
				// what the screens start on pausing (reloads) ends while they are there
				activities.get(i).pause();
				settle();
				activities.get(i).stop().destroy();
			}
		}
		if (serviceController != null) {
			serviceController.destroy();
		}
		// the photo database's pending writes end before the next test's application opens it (ORMLite keeps one helper per JVM)
		try {
			app.getDatabaseThreadExecutorService().submit(new Runnable() {
				@Override
				public void run() {
				}
			}).get();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// the image loader keeps its first configuration (the first test's cache folder) unless destroyed
		ImageLoader.getInstance().destroy();
		ValueAnimator.clearAllAnimations();
	}

	/**
	 * Robolectric answers bindService with a null binder: create the service and hand its binder to
	 * the connection the application bound with, as Android would.
	 */
	private void bindService() {
		Intent intent = new Intent(app, IxronexService.class);
		serviceController = Robolectric.buildService(IxronexService.class, intent).create();
		service = serviceController.get();
		for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
			connection.onServiceConnected(new ComponentName(app, IxronexService.class), service.onBind(intent));
		}
		assertEquals("the application did not take the service", service, app.getService());
	}

	/** Starts the manifest's launcher activity as the home screen does; the splash shows. */
	public WelcomeFragmentActivity launch() throws Exception {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertNotNull("no launcher activity in the manifest", intent);
		show(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent));
		return (WelcomeFragmentActivity) activity;
	}

	/** Starts the program and goes as a user through the splash and the first-run guide to the tab screen. */
	public IxronexTabFragmentActivity start() throws Exception {
		launch();
		return throughSplash();
	}

	/**
	 * Ends the program and starts it again from the launcher, as after its process died: the screens
	 * close and the user object held in memory is gone; what the app stored stays.
	 */
	public IxronexTabFragmentActivity restart() throws Exception {
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (!activities.get(i).get().isDestroyed()) {
				activities.get(i).pause().stop().destroy();
			}
		}
		app.removeUserinfo();
		return start();
	}

	/** From the launched splash to the tab screen: waits for the splash's work, taps the guide's last page if it shows. */
	public IxronexTabFragmentActivity throughSplash() {
		final ViewPager guide = (ViewPager) activity.findViewById(R.id.app_welcome_viewPager);
		waitFor("the splash to end", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(app).peekNextStartedActivity() != null || guide.getAdapter() != null;
			}
		});
		if (guide.getAdapter() != null) {
			guide.setCurrentItem(guide.getAdapter().getCount() - 1);
			settle();
			for (int i = 0; i < guide.getChildCount(); i++) {
				if (guide.getChildAt(i).hasOnClickListeners()) {
					click(guide.getChildAt(i));
				}
			}
		}
		follow();
		return tabs();
	}

	public IxronexTabFragmentActivity tabs() {
		return (IxronexTabFragmentActivity) activity;
	}

	/** Opens the activity the one in front started, as Android would; a finished one is closed. */
	public Activity follow() {
		final Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull("no activity was started", intent);
		ActivityController<?> front = activities.get(activities.size() - 1);
		Activity shown;
		try {
			shown = show(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent));
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		if (front.get().isFinishing()) {
			front.pause().stop().destroy();
		}
		return shown;
	}

	/** The activity in front has finished: closes it, as Android would, and resumes the one beneath. */
	public void closeFinished() {
		ActivityController<?> front = activities.remove(activities.size() - 1);
		assertTrue("the activity in front has not finished", front.get().isFinishing());
		front.pause().stop().destroy();
		activities.get(activities.size() - 1).pause().resume();
		settle();
	}

	/**
	 * Opens the activity the app started (a viewer, the camera) over the one in front, which pauses
	 * and stops as on Android; {@link #activity} stays the one below. Returns the new one's controller.
	 */
	public ActivityController<? extends Activity> over() throws Exception {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull("no activity was started", intent);
		ActivityController<?> below = activities.get(activities.size() - 1);
		below.pause();
		ActivityController<? extends Activity> above = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		below.stop();
		activities.add(above);
		settle();
		return above;
	}

	/** Closes an activity opened with {@link #over()} (finished, or else by Back); the one below restarts and resumes. */
	public void returnFrom(ActivityController<? extends Activity> above) {
		if (!above.get().isFinishing()) {
			above.get().onBackPressed();
		}
		above.pause().stop().destroy();
		activities.remove(above);
		activities.get(activities.size() - 1).restart().resume();
		settle();
	}

	/** Shows the activity; a FragmentActivity becomes the one the helpers work in. */
	private Activity show(ActivityController<? extends Activity> controller) {
		activities.add(controller);
		Activity shown = controller.setup().get();
		if (shown instanceof FragmentActivity) {
			activity = (FragmentActivity) shown;
		}
		settle();
		return shown;
	}

	/** The user leaves the app (home button) and comes back to it: the activity in front is paused, stopped and resumed. */
	public void leaveAndReturn() {
		activities.get(activities.size() - 1).pause().stop().restart().start().resume();
		settle();
	}

	/** The device turns: the activity in front saves its state, is destroyed and made again from that state. */
	public void recreate() {
		activity = (FragmentActivity) activities.get(activities.size() - 1).recreate().get();
		settle();
	}

	/** Selects the tab (0 Index, 1 Kendi, 2 Scorecard, 3 Team, 4 Me). */
	public void tab(int index) {
		tabs().getTabHost().setCurrentTab(index);
		settle();
	}

	/** Registers a new user on the server (its own for this test) and returns the mobile; the password is PASSWORD. */
	public String newUser() throws Exception {
		String mobile = "13" + (100000000 + RANDOM.nextInt(899999999));
		JSONObject code = call("requestregister", "mobile", mobile);
		call("register", "mobile", mobile, "verify", code.getString("auth_code"), "nickname", "golfer" + mobile.substring(7),
				"real_name", "张" + mobile.substring(9), "password", PASSWORD);
		return mobile;
	}

	/** One call to the server as nobody; returns the reply's content, failing unless its code is 200. */
	public static JSONObject call(String name, String... pairs) throws Exception {
		return callAs(null, name, pairs);
	}

	/** One call to the server as the user (logged in there on first use); returns the reply's content (200 only). */
	public static JSONObject callAs(String mobile, String name, String... pairs) throws Exception {
		if (mobile != null && !SESSIONS.containsKey(mobile)) {
			SESSIONS.put(mobile, null);
			call("loginup", "login_name", mobile, "password", PASSWORD);
		}
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(server() + "/api/" + name).openConnection();
		connection.setDoOutput(true);
		if (mobile != null) {
			connection.setRequestProperty("Cookie", SESSIONS.get(mobile));
		}
		OutputStream out = connection.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		InputStream in = connection.getInputStream();
		JSONObject data = JSONParser.decode(IOUtils.toString(in, "UTF-8")).getJSONObject("data");
		in.close();
		assertEquals(name + ": " + data, 200, data.getInt("code"));
		if (name.equals("loginup")) {
			SESSIONS.put(pairs[1], connection.getHeaderField("Set-Cookie").split(";")[0]);
		}
		return data.optJSONObject("content");
	}

	/** One multipart call as the user (logged in by callAs before) with the pairs and one file part; returns the content (200 only). */
	public static JSONObject uploadAs(String mobile, String name, String fileParam, byte[] file, String... pairs) throws Exception {
		String boundary = "b" + RANDOM.nextInt(1000000);
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(pairs[i]).append("\"\r\n\r\n").append(pairs[i + 1]).append("\r\n");
		}
		body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(fileParam).append("\"; filename=\"a.jpg\"\r\n\r\n");
		HttpURLConnection connection = (HttpURLConnection) new URL(server() + "/api/" + name).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Cookie", SESSIONS.get(mobile));
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = connection.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.write(file);
		out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
		InputStream in = connection.getInputStream();
		JSONObject data = JSONParser.decode(IOUtils.toString(in, "UTF-8")).getJSONObject("data");
		in.close();
		assertEquals(name + ": " + data, 200, data.getInt("code"));
		return data.optJSONObject("content");
	}

	/** The server's own record of the user, with what its replies leave out (such as the push token). */
	public static JSONObject serverUser(String mobile) throws Exception {
		assertNotNull("the server runs outside the tests", System.getProperties().get("ixronex.store"));
		String user = store("user", mobile);
		return user == null ? null : new JSONObject(user);
	}

	/** Logs in through the login screen that a login-gated tab shows (the Me tab), as a user types it. */
	public void logIn(String mobile, String password) {
		tab(4);
		LoginFragment login = fragment(LoginFragment.class);
		type(view(login, R.id.me_login_account_value), mobile);
		type(view(login, R.id.me_login_password_value), password);
		click(view(login, R.id.me_login_loginbtn));
		waitFor("the login", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return app.getUserinfo() != null;
			}
		});
		settle();
	}

	/** The last shown fragment of the class, or null. */
	public <T extends Fragment> T fragment(Class<T> cls) {
		List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
		for (int i = fragments == null ? -1 : fragments.size() - 1; i >= 0; i--) {
			Fragment f = fragments.get(i);
			if (cls.isInstance(f) && f.isVisible()) {
				return cls.cast(f);
			}
		}
		return null;
	}

	/** Waits until no fragment of the class shows (a screen that closes itself after a delay and its animation). */
	public void waitGone(final Class<? extends Fragment> cls) {
		waitFor(cls.getSimpleName() + " to close", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return fragment(cls) == null;
			}
		});
		settle();
	}

	/** The view with the id in the fragment; fails when there is none. */
	@SuppressWarnings("unchecked")
	public <T extends View> T view(Fragment fragment, int id) {
		assertNotNull("no fragment", fragment);
		View v = fragment.getView().findViewById(id);
		assertNotNull("no view " + activity.getResources().getResourceEntryName(id) + " in " + fragment, v);
		return (T) v;
	}

	/** The view with the id in the front-most shown fragment that has one, else in the activity. */
	@SuppressWarnings("unchecked")
	public <T extends View> T view(int id) {
		List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
		for (int i = fragments == null ? -1 : fragments.size() - 1; i >= 0; i--) {
			Fragment f = fragments.get(i);
			if (f != null && f.isVisible() && f.getView().findViewById(id) != null) {
				return (T) f.getView().findViewById(id);
			}
		}
		View v = activity.findViewById(id);
		assertNotNull("no view " + activity.getResources().getResourceEntryName(id), v);
		return (T) v;
	}

	/** Taps the view (past the app's double-tap guard) and lets the app settle. */
	public void click(View v) {
		idle(600);
		assertTrue("a user cannot tap a view that does not show: " + v, v.isShown());
		v.performClick();
		settle();
	}

	public void click(int id) {
		click(view(id));
	}

	/** Taps the first row of the list whose texts contain the text (a header or footer counts as a row). */
	public void clickRow(android.widget.AbsListView list, String text) {
		idle(600);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				int position = list.getFirstVisiblePosition() + i;
				list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
				settle();
				return;
			}
		}
		fail("no row shows " + text + ": " + texts(list));
	}

	/** Taps the view with the id in the first row of the list whose texts contain the text. */
	public void clickInRow(android.widget.AbsListView list, String text, int id) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				click(list.getChildAt(i).findViewById(id));
				return;
			}
		}
		fail("no row shows " + text + ": " + texts(list));
	}

	/** Taps the view under root that shows exactly the text. */
	public void clickText(View root, String text) {
		View v = find(root, text);
		assertNotNull("nothing shows " + text + ": " + texts(root), v);
		click(v);
	}

	/** Taps the list's row at the position once it shows (past the double-tap guard) and lets the app settle. */
	public void clickItem(final ListView list, final int position) {
		waitFor("row " + position, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() - list.getFooterViewsCount() > position;
			}
		});
		idle(600);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		settle();
	}

	/** Scrolls the list to its last row with a finger's scroll that comes to rest there, as a user does. */
	public void scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 1);
		settle();
		for (int state : new int[] { AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL, AbsListView.OnScrollListener.SCROLL_STATE_IDLE }) {
			ReflectionHelpers.callInstanceMethod(AbsListView.class, list, "reportScrollStateChange", ClassParameter.from(int.class, state));
		}
		settle();
	}

	/** Waits until the texts shown under the view contain the text (as the app's threads bring it); returns them. */
	public String waitForText(final View v, final String text) {
		waitFor("\"" + text + "\" to show", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return texts(v).contains(text);
			}
		});
		return texts(v);
	}

	/** The texts of the dialog shown last (as texts() gives them), or "" when none shows. */
	public static String dialogTexts() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
	}

	/** Taps the button with the text in the dialog shown last. */
	public void clickInDialog(String text) {
		View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
		assertNotNull("no \"" + text + "\" in the dialog", button);
		click(button);
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the date field and sets the date in the picker it opens (month 1-12), as a user does. */
	public void pickDate(View field, int year, int month, int day) {
		click(field);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month - 1, day);
		click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	/** Taps the time field and sets the time in the picker it opens. */
	public void pickTime(View field, int hour, int minute) {
		click(field);
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	/** Presses Back, as the activity in front gets it. */
	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
	}

	public void type(View v, String text) {
		((TextView) v).setText(text);
	}

	public static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** The texts shown under the view (in a fragment: its getView()), in layout order, each in brackets. */
	public static String texts(View v) {
		StringBuilder shown = new StringBuilder();
		if (v.isShown() && v instanceof TextView && ((TextView) v).getText().length() > 0) {
			shown.append('[').append(((TextView) v).getText()).append(']');
		}
		for (int i = 0; v.isShown() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			shown.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return shown.toString();
	}

	/** Scrolls the list to the first row that shows the text and returns that row; fails when none does. */
	public View row(ListView list, String text) {
		for (int p = 0; p < list.getCount(); p++) {
			if (p < list.getFirstVisiblePosition() || p > list.getLastVisiblePosition()) {
				list.setSelection(p);
				idle(100);
			}
			View row = list.getChildAt(p - list.getFirstVisiblePosition());
			if (row != null && texts(row).contains(text)) {
				return row;
			}
		}
		throw new AssertionError("no row shows " + text + " in " + texts(list));
	}

	/** Taps the first row of the list that shows the text, as a user does. */
	public void tapRow(ListView list, String text) {
		View row = row(list, text);
		int p = list.getPositionForView(row);
		idle(600);
		list.performItemClick(row, p, list.getItemIdAtPosition(p));
		settle();
	}

	/** Advances the clock on the main looper by ms, running what comes due. */
	public void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Lets the app come to rest: runs the main looper in 100 ms steps until the app's thread pools and
	 * AsyncTasks have been idle and nothing new came due for a whole second (so animations end too).
	 */
	public void settle() {
		long deadline = System.currentTimeMillis() + 20000;
		for (int quiet = 0; quiet < 10;) {
			idle(100);
			String busy = busy();
			if (busy != null) {
				quiet = 0;
				sleep();
			} else {
				// in real time too: a pool's new thread counts as idle until it has started its task
				quiet++;
				sleep();
			}
			if (System.currentTimeMillis() > deadline) {
				fail("the app did not come to rest: " + busy + " stays busy");
			}
		}
	}

	/** Runs the main looper until the condition holds, waiting for background work (10 s at most). */
	public void waitFor(String what, Callable<Boolean> condition) {
		long deadline = System.currentTimeMillis() + 10000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > deadline) {
					fail("waited in vain for " + what);
				}
				idle(10);
				sleep();
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** What keeps the app busy (the main looper or one of its pools), or null. */
	private String busy() {
		if (!shadowOf(Looper.getMainLooper()).isIdle()) {
			return "the main looper";
		}
		if (busy(AsyncTask.THREAD_POOL_EXECUTOR) || busy(asyncTasks)) {
			return "AsyncTask's pool";
		}
		// the post uploads' interfaces only once the app made them (made early, they keep no login cookie)
		for (LibNetInterfaces net : new LibNetInterfaces[] { app.getNetInterfaces(), (LibNetInterfaces) field(app, "mStypeInterfaces") }) {
			if (net != null && (busy(net.getCachedThreadPool()) || busy(net.getFixedThreadPool()) || busy(field(net.getHttpClient(), "threadPool")))) {
				return net.getClass().getSimpleName() + "'s pools";
			}
		}
		if (busy(app.getMultiThreadExecutorService()) || busy(app.getDatabaseThreadExecutorService())
				|| busy(app.getPhotoFilterThreadExecutorService())) {
			return "the application's pools";
		}
		return poolThreadAtWork();
	}

	/**
	 * A thread of any pool (single-thread executors too) that runs a task or has just taken one: a pool
	 * counts a new thread neither as queued nor as active until it has locked its first task.
	 */
	private static String poolThreadAtWork() {
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			Thread t = e.getKey();
			boolean worker = false, waiting = false;
			for (StackTraceElement f : e.getValue()) {
				worker |= f.getClassName().equals(ThreadPoolExecutor.class.getName()) && f.getMethodName().equals("runWorker");
				waiting |= f.getMethodName().equals("getTask");
			}
			if (worker && !waiting && t != Thread.currentThread() && t.getThreadGroup() != null && !t.getThreadGroup().getName().equals("system")) {
				return t.getName();
			}
		}
		return null;
	}

	/** A pool's queue and active count, where it has them (single-thread executors hide theirs). */
	private static boolean busy(Object pool) {
		if (pool instanceof CountingPool) {
			return ((CountingPool) pool).pending.get() > 0;
		}
		if (pool instanceof ThreadPoolExecutor) {
			ThreadPoolExecutor executor = (ThreadPoolExecutor) pool;
			return executor.getActiveCount() > 0 || !executor.getQueue().isEmpty();
		}
		return false;
	}

	private static Object field(Object owner, String name) {
		try {
			java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static void sleep() {
		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
