/*
 * Covers the password reset flow from the login screen and the change flow from settings. Both end
 * in setNewPassword, which requests an SMS code, reads it back from server.codes, types it and
 * then types the new password twice. Each test then checks the tip and the member's password on
 * the server, and the reset test also logs in with the new one.
 */
package com.velnoro.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velnoro.R;
import com.velnoro.activity.LoginActivity;
import com.velnoro.activity.MySettingActivity;
import com.velnoro.activity.RetrievePWDActivity;
import com.velnoro.activity.SetPasswordActivity;
import com.velnoro.velnoro.MainActivity;

import org.junit.Test;

public class PasswordTest extends AccountBase {

	/** Sends the code, types it and the new password twice; returns the password screen. */
	private SetPasswordActivity setNewPassword(RetrievePWDActivity ret, String mobile, String pwd) {
		click(ret, R.id.activity_retrieve_pwd_BTN_getcode);
		leave(ret);
		// Reads the code the server recorded for this phone.
		type(ret, R.id.activity_retrieve_pwd_EDT_verifycode, server.codes.get(mobile));
		click(ret, R.id.activity_retrieve_pwd_BTN_next);
		SetPasswordActivity set = next(ret, SetPasswordActivity.class);
		type(set, R.id.activity_set_password_EDT_password, pwd);
		type(set, R.id.activity_set_password_EDT_password_verify, pwd);
		click(set, R.id.activity_set_password_BTN_action);
		return set;
	}

	@Test
	public void findPasswordThenLogIn() {
		MainActivity main = meTab();
		click(main, R.id.btn_login);
		LoginActivity login = next(main, LoginActivity.class);
		click(login, R.id.al_TV_retrievepwd);
		RetrievePWDActivity ret = next(login, RetrievePWDActivity.class);
		type(ret, R.id.activity_retrieve_pwd_EDT_username, "13800000000");
		SetPasswordActivity set = setNewPassword(ret, "13800000000", "new888");

		assertEquals("修改成功", tip());
		assertEquals("new888", server.member("13800000000").pwd);
		clickTip(0);
		// One tap on the tip must finish the whole chain of set, retrieve and login screens, back
		// to the main screen.
		assertTrue(set.isFinishing() && ret.isFinishing() && login.isFinishing());

		click(main, R.id.btn_login);
		login = next(main, LoginActivity.class);
		type(login, R.id.al_EDT_username, "13800000000");
		type(login, R.id.al_EDT_password, "new888");
		click(login, R.id.al_BTN_login);
		assertTrue(login.isFinishing());
		// The new password logs in, and the Me tab shows 小明 again.
		assertEquals("小明", text(main, R.id.me_nick));
	}

	/** Logged in: 设置 → 修改密码, the phone already filled in. */
	@Test
	public void changePasswordFromSettings() {
		MainActivity main = openMe("13900000000");
		click(main, R.id.me_setting);
		MySettingActivity settings = next(main, MySettingActivity.class);
		click(settings, R.id.RL_modpassword);
		RetrievePWDActivity ret = next(settings, RetrievePWDActivity.class);
		// Opened from settings, the phone field comes filled with the logged-in number.
		assertEquals("13900000000", text(ret, R.id.activity_retrieve_pwd_EDT_username));
		setNewPassword(ret, "13900000000", "abc000");

		assertEquals("修改成功", tip());
		assertEquals("abc000", server.member("13900000000").pwd);
	}
}
