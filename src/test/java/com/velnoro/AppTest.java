package com.velnoro;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PaySwitch;
import com.sun.net.httpserver.HttpServer;
import com.velnoro.application.FandouApplication;
import com.velnoro.db.DataBaseManager;
import com.velnoro.db.FandouDataBase;
import com.velnoro.queue.QueueManager;
import com.velnoro.service.MediaPlayService;
import com.velnoro.stubserver.FandouServer;
import com.velnoro.util.SharedPrefenceUtil;
import com.velnoro.util.SimpleAsyncTask;
import com.velnoro.velnoro.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Base of the job tests: a fresh replacement server per test, the app pointed at it through
 * HttpUtil's setting, and the app's singletons reset, since Robolectric keeps static state
 * between tests of one run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected FandouServer server;
	protected MediaPlayService service;

	@Before
	public void setUpApp() throws Exception {
		server = FandouServer.start(0);
		System.setProperty("fandou.server", server.baseUrl());
		FandouApplication.account = null;
		Constructor<QueueManager> c = QueueManager.class.getDeclaredConstructor();
		c.setAccessible(true);
		setStatic(QueueManager.class, "instance", c.newInstance());
		Field db = DataBaseManager.class.getDeclaredField("mDataBase");
		db.setAccessible(true);
		db.set(DataBaseManager.getInstance(), new FandouDataBase(RuntimeEnvironment.getApplication()));
		// The host (Robolectric) connects bindService to the service's own binder.
		service = Robolectric.buildService(MediaPlayService.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), MediaPlayService.class),
				service.onBind(new Intent()));
	}

	@After
	public void tearDownApp() {
		PaySwitch.setPaid(false);
		server.stop();
		if (canned != null)
			canned.stop(0);
		System.clearProperty("fandou.server");
	}

	private HttpServer canned;
	private String cannedReply;

	/** From now on every request gets this reply, from a second server */
	protected void answerAll(String reply) throws IOException {
		cannedReply = reply;
		if (canned == null) {
			canned = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			canned.createContext("/", ex -> {
				byte[] body = cannedReply.getBytes(StandardCharsets.UTF_8);
				ex.sendResponseHeaders(200, body.length);
				ex.getResponseBody().write(body);
				ex.close();
			});
			canned.start();
		}
		System.setProperty("fandou.server", "http://127.0.0.1:" + canned.getAddress().getPort());
	}

	static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** MainActivity as the launcher starts it, after its first server calls have answered. */
	protected MainActivity startMain() {
		return startMainController().get();
	}

	/** startMain(), with the controller */
	protected ActivityController<MainActivity> startMainController() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		return c;
	}

	/** Logged in the way the app does at start (the saved user name, HomePresenter.loginAuto). */
	protected MainActivity startMainAs(String mobile) {
		SharedPrefenceUtil.getInstance().put("SHARED_TAG_USERNAME", mobile);
		return startMain();
	}

	/** startMainAs, then its 我的 tab. */
	protected MainActivity openMe(String mobile) {
		MainActivity main = startMainAs(mobile);
		click(main, R.id.v_me);
		return main;
	}

	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return activity;
	}

	/** Starts the activity that `from` started last, with the Intent it sent. */
	protected <T extends Activity> T next(Activity from, Class<T> expected) {
		return nextController(from, expected).get();
	}

	/** next(), with the controller */
	protected <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		if (!intent.getComponent().getClassName().equals(expected.getName()))
			fail("started " + intent.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(expected, intent).setup();
		settle();
		return c;
	}

	/** Runs the main looper until every request the app sent has been answered and handled. */
	protected void settle() {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = false;
			List<SimpleAsyncTask> tasks = QueueManager.getInstance().getSimpleAsyncTaskStack();
			if (tasks != null)
				for (SimpleAsyncTask t : new ArrayList<SimpleAsyncTask>(tasks))
					busy |= t.getStatus() != AsyncTask.Status.FINISHED && !t.isCancelled();
			if (!busy) {
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
			sleep(10);
		}
		fail("requests still running");
	}

	/** Idles the main looper until the condition holds (for work on other threads). */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				fail("condition not met");
			sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		settle();
	}

	/** Waits until the tip shows the text: for AlipayPay's thread and requests outside the queue. */
	protected void waitForTip(String expected) throws Exception {
		waitFor(() -> expected.equals(tip()));
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** The showing tip dialog (TipDialog), newest first, or null. */
	protected static Dialog tipDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog d = shown.get(i);
			if (d.isShowing() && d.findViewById(R.id.tv_tip) != null)
				return d;
		}
		return null;
	}

	/** The text of the showing tip, or null. */
	protected static String tip() {
		Dialog d = tipDialog();
		return d == null ? null : ((TextView) d.findViewById(R.id.tv_tip)).getText().toString();
	}

	/** Taps the tip's default button (0) or its extra button (1). */
	protected void clickTip(int button) {
		Dialog d = tipDialog();
		assertNotNull("no tip showing", d);
		d.findViewById(button == 0 ? R.id.btn_action : R.id.btn_extra).performClick();
		settle();
	}

	/** The popup window shown last. */
	protected static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** 支付 → 支付宝 in the pay-type popup. */
	protected void payByAlipay(Activity order) {
		click(order, R.id.pay);
		click(popup().getContentView().findViewById(R.id.aliwap));
	}

	/** The row of a list or grid as its adapter draws it (not the list's own child view). */
	protected static View adapterRow(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps that row, as the list reports a tap to its listener, and settles. */
	protected void tapRow(AdapterView<?> list, int position) {
		list.performItemClick(adapterRow(list, position), position, 0);
		settle();
	}

	/** Taps a SelectorView: its knob slides, then it reports the new state; idles the main looper that long. */
	protected static void toggle(View selector, int idleSeconds) {
		selector.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(idleSeconds));
	}

	protected void click(Activity a, int id) {
		a.findViewById(id).performClick();
		settle();
	}

	protected void click(View v) {
		v.performClick();
		settle();
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
