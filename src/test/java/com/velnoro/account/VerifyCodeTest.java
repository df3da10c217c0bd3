/*
 * Checks that the register and retrieve screens each accept only the code sent to the phone typed.
 * A wrong code is refused and no screen starts. The right one opens the password screen with
 * EXTRA_MODE naming the flow and EXTRA holding the phone. The register code is then tried on the
 * retrieve screen for another number, which must fail until that number gets its own code.
 */
package com.velnoro.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.velnoro.R;
import com.velnoro.activity.RegisterActivity;
import com.velnoro.activity.RetrievePWDActivity;
import com.velnoro.activity.SetPasswordActivity;

import org.junit.Test;

/** The SMS code the user types must be the one the server sent to that phone. */
public class VerifyCodeTest extends AccountBase {

	@Test
	public void codeMustMatchThePhonesCode() {
		RegisterActivity reg = start(RegisterActivity.class, new Intent());
		type(reg, R.id.activity_register_EDT_username, "13700001234");
		click(reg, R.id.activity_register_BTN_getcode);
		leave(reg);
		String code = server.codes.get("13700001234");
		((CheckBox) reg.findViewById(R.id.activity_register_CHK_agree)).setChecked(true);
		// This always differs from the real code: a code of 000000 is answered with 111111, any
		// other code with 000000.
		type(reg, R.id.activity_register_EDT_verifycode, code.equals("000000") ? "111111" : "000000");
		click(reg, R.id.activity_register_BTN_next);
		assertEquals("验证失败", tip());
		assertNull(shadowOf(reg).getNextStartedActivity());
		type(reg, R.id.activity_register_EDT_verifycode, code);
		click(reg, R.id.activity_register_BTN_next);
		SetPasswordActivity set = next(reg, SetPasswordActivity.class);
		assertEquals("SETPWD_FROM_REGISTER", set.getIntent().getStringExtra("EXTRA_MODE"));
		assertEquals("13700001234", set.getIntent().getStringExtra("EXTRA"));

		// Another phone's code, while this phone has none yet.
		RetrievePWDActivity ret = start(RetrievePWDActivity.class, new Intent());
		type(ret, R.id.activity_retrieve_pwd_EDT_username, "13800000000");
		// 13800000000 has no code yet, and the register phone's code is typed for it.
		type(ret, R.id.activity_retrieve_pwd_EDT_verifycode, code);
		click(ret, R.id.activity_retrieve_pwd_BTN_next);
		assertEquals("验证失败", tip());
		assertNull(shadowOf(ret).getNextStartedActivity());
		click(ret, R.id.activity_retrieve_pwd_BTN_getcode);
		leave(ret);
		type(ret, R.id.activity_retrieve_pwd_EDT_verifycode, server.codes.get("13800000000"));
		click(ret, R.id.activity_retrieve_pwd_BTN_next);
		set = next(ret, SetPasswordActivity.class);
		assertEquals("SETPWD_FROM_RETRIEVE", set.getIntent().getStringExtra("EXTRA_MODE"));
		assertEquals("13800000000", set.getIntent().getStringExtra("EXTRA"));
	}
}
