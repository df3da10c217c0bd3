/*
 * Login tests run against the stub server. One opens LoginActivity from the 我的 tab and checks the
 * tips for an empty form, a wrong password and the right one, then the member data shown
 * afterwards. The other stops the server after the password is accepted but before the member
 * request is answered. It then checks that the tip's 重试 button fetches the member once the server
 * is back on the same port.
 */
package com.velnoro.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import com.velnoro.R;
import com.velnoro.activity.LoginActivity;
import com.velnoro.queue.QueueManager;
import com.velnoro.stubserver.FandouServer;
import com.velnoro.util.SharedPrefenceUtil;
import com.velnoro.util.SimpleAsyncTask;
import com.velnoro.velnoro.MainActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class LoginTest extends AccountBase {

	/**
	 * The main screen's login button starts LoginActivity, and next builds it from the intent that
	 * was sent.
	 */
	private LoginActivity openLogin(MainActivity main) {
		click(main, R.id.btn_login);
		return next(main, LoginActivity.class);
	}

	@Test
	public void logInFromMeTab() {
		MainActivity main = meTab();
		LoginActivity login = openLogin(main);

		// Submits with both fields empty.
		click(login, R.id.al_BTN_login);
		assertEquals("账号/密码不能为空", tip());
		clickTip(0);

		type(login, R.id.al_EDT_username, "13800000000");
		type(login, R.id.al_EDT_password, "000000");
		click(login, R.id.al_BTN_login);
		assertEquals("验证失败", tip());
		clickTip(0);
		// A rejected password keeps the login screen open for another try.
		assertFalse(login.isFinishing());

		type(login, R.id.al_EDT_password, "123456");
		click(login, R.id.al_BTN_login);
		// The right password finishes the login screen, saves the user name and fills the 我的 tab
		// with the server's member data.
		assertTrue(login.isFinishing());
		assertEquals("13800000000", SharedPrefenceUtil.getInstance().get("SHARED_TAG_USERNAME"));
		assertEquals("小明", text(main, R.id.me_nick));
		assertEquals("金卡会员", text(main, R.id.me_rank));
		assertEquals("300豆币", text(main, R.id.me_vc));
		assertEquals(View.GONE, main.findViewById(R.id.btn_login).getVisibility());
	}

	/** The server goes away after the password was accepted: 重试 asks for the member again. */
	@Test
	public void memberInfoRetry() throws Exception {
		MainActivity main = meTab();
		LoginActivity login = openLogin(main);
		type(login, R.id.al_EDT_username, "13800000000");
		type(login, R.id.al_EDT_password, "123456");
		// Clicks without settle, so the main looper has not yet handled the login result.
		login.findViewById(R.id.al_BTN_login).performClick();
		List<SimpleAsyncTask> tasks = QueueManager.getInstance().getSimpleAsyncTaskStack();
		// Waits on the newest task in the queue, the login request, so its reply arrives before
		// the server stops and only the member request fails.
		tasks.get(tasks.size() - 1).get(15, TimeUnit.SECONDS); // the login request has its "ok"
		int port = server.port();
		// The port is kept so the server can be restarted at the address the app still uses.
		server.stop();
		settle();

		assertEquals("连接异常,请检查网络是否正常", tip());
		assertEquals("重试", ((Button) tipDialog().findViewById(R.id.btn_action)).getText().toString());
		// Restarts the server on the same port before 重试 is tapped.
		server = FandouServer.start(port);
		clickTip(0);
		assertTrue(login.isFinishing());
		assertEquals("小明", text(main, R.id.me_nick));
	}
}
