/*
 * Tests registration started from the login screen, checks the code against the number shown, and
 * walks the refusals in their order. A full registration requests a code for 13700001234, reads it
 * from server.codes, opens the terms, agrees, types the code and sets the password. It ends logged
 * in, with the chain of screens finished. The refusal test ends by starting the password screen
 * directly in register mode for an existing phone, to reach the server's refusal without a valid
 * code.
 */
package com.velnoro.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;

import com.velnoro.R;
import com.velnoro.activity.LoginActivity;
import com.velnoro.activity.ProcotolActivity;
import com.velnoro.activity.RegisterActivity;
import com.velnoro.activity.SetPasswordActivity;
import com.velnoro.util.HttpUtil;
import com.velnoro.velnoro.MainActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class RegisterTest extends AccountBase {

	/**
	 * A phone the server does not have yet; its last four digits, 1234, end the default nick.
	 */
	private static final String NEW = "13700001234";

	@Test
	public void registerNewAccount() throws Exception {
		MainActivity main = meTab();
		click(main, R.id.btn_login);
		LoginActivity login = next(main, LoginActivity.class);
		click(login, R.id.al_TV_register);
		RegisterActivity reg = next(login, RegisterActivity.class);

		type(reg, R.id.activity_register_EDT_username, NEW);
		click(reg, R.id.activity_register_BTN_getcode);
		String code = server.codes.get(NEW);
		assertNotNull(code);
		final Button getCode = (Button) reg.findViewById(R.id.activity_register_BTN_getcode);
		// Once a code is sent, the button is disabled and counts down; the test waits for the
		// first step, 59.
		assertFalse(getCode.isEnabled());
		waitFor(() -> getCode.getText().toString().equals("重新发送(59)"));

		click(reg, R.id.activity_register_TV_protocol);
		ProcotolActivity terms = next(reg, ProcotolActivity.class);
		// The terms screen shows the useragreement.txt asset word for word.
		assertEquals(asset("useragreement.txt"), text(terms, R.id.content));
		// Finishing the terms screen returns to the form with its fields kept.
		terms.finish();

		((CheckBox) reg.findViewById(R.id.activity_register_CHK_agree)).setChecked(true);
		type(reg, R.id.activity_register_EDT_verifycode, code);
		click(reg, R.id.activity_register_BTN_next);
		leave(reg);
		SetPasswordActivity set = next(reg, SetPasswordActivity.class);
		type(set, R.id.activity_set_password_EDT_password, "pw7788");
		type(set, R.id.activity_set_password_EDT_password_verify, "pw7788");
		click(set, R.id.activity_set_password_BTN_action);
		waitForTip("注册成功");
		clickTip(0);

		assertEquals("已自动登录", ShadowToast.getTextOfLatestToast());
		assertTrue(set.isFinishing() && reg.isFinishing() && login.isFinishing());
		// Worked: 13700001234 gives the nick 豆友1234, the prefix plus the number's last four
		// digits.
		assertEquals("豆友1234", text(main, R.id.me_nick));
		assertEquals("普通会员", text(main, R.id.me_rank));
		// A direct POST to the login API with the new account and pw7788 must answer status ok, so
		// the server stored this password.
		assertEquals("{\"status\":\"ok\"}", HttpUtil.doPost(server.baseUrl() + "/wechat/memberApi/login",
				Arrays.<NameValuePair>asList(new BasicNameValuePair("account", NEW),
						new BasicNameValuePair("pwd", "pw7788"))));
	}

	/** The number is changed after the code came: the code is checked against the number shown. */
	@Test
	public void codeIsCheckedForTheNumberShown() {
		RegisterActivity reg = start(RegisterActivity.class, new Intent());
		type(reg, R.id.activity_register_EDT_username, NEW);
		click(reg, R.id.activity_register_BTN_getcode);
		leave(reg);
		// The number is changed after the code arrived; NEW's code typed for 13700005678 must
		// fail.
		type(reg, R.id.activity_register_EDT_username, "13700005678");
		type(reg, R.id.activity_register_EDT_verifycode, server.codes.get(NEW));
		((CheckBox) reg.findViewById(R.id.activity_register_CHK_agree)).setChecked(true);
		click(reg, R.id.activity_register_BTN_next);
		assertEquals("验证失败", tip());
		// A refused step starts no activity.
		assertNull(shadowOf(reg).getNextStartedActivity());
	}

	/** Each step refuses in this order: phone, registered phone, code, terms; then the password. */
	@Test
	public void refusalsInOrder() {
		RegisterActivity reg = start(RegisterActivity.class, new Intent());
		click(reg, R.id.activity_register_BTN_getcode);
		assertEquals("手机号码不能为空", tip());

		type(reg, R.id.activity_register_EDT_username, "13800000000");
		click(reg, R.id.activity_register_BTN_getcode);
		assertEquals("该手机号码已注册", tip());
		// A registered phone gets no code, and the button stays enabled for another try.
		assertNull(server.codes.get("13800000000"));
		assertTrue(reg.findViewById(R.id.activity_register_BTN_getcode).isEnabled());

		type(reg, R.id.activity_register_EDT_username, NEW);
		click(reg, R.id.activity_register_BTN_getcode);
		leave(reg);
		click(reg, R.id.activity_register_BTN_next);
		// The code request passed; the next refusal is the empty code, which comes before the
		// terms check.
		assertEquals("验证码为空", tip());
		type(reg, R.id.activity_register_EDT_verifycode, server.codes.get(NEW));
		click(reg, R.id.activity_register_BTN_next);
		assertEquals("你需要先同意协议的内容", tip());
		assertNull(shadowOf(reg).getNextStartedActivity());

		// Starts the password screen in register mode for 13900000000, an existing member, to
		// reach the server's answer.
		Intent toSet = new Intent().putExtra("EXTRA_MODE", "SETPWD_FROM_REGISTER").putExtra("EXTRA", "13900000000");
		SetPasswordActivity set = start(SetPasswordActivity.class, toSet);
		type(set, R.id.activity_set_password_EDT_password, "pw7788");
		click(set, R.id.activity_set_password_BTN_action);
		// Only the first field is filled, and the empty verify field gives this tip.
		assertEquals("密码不能为空", tip());
		type(set, R.id.activity_set_password_EDT_password_verify, "pw7789");
		click(set, R.id.activity_set_password_BTN_action);
		assertEquals("密码不一致", tip());
		type(set, R.id.activity_set_password_EDT_password_verify, "pw7788");
		click(set, R.id.activity_set_password_BTN_action);
		assertEquals("注册失败,请检查账号是否已注册", tip());
		// The refused registration leaves the existing member's password, 654321, unchanged.
		assertEquals("654321", server.member("13900000000").pwd);
	}
}
