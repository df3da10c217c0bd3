/*
 * Drives logout end to end: the member with phone 13800000000 opens the Me tab, goes to settings
 * and quits. The test then checks that the session is gone in memory, in shared preferences and on
 * the Me tab, which must show the login button again with empty text fields.
 */
package com.velnoro.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velnoro.R;
import com.velnoro.activity.MySettingActivity;
import com.velnoro.application.FandouApplication;
import com.velnoro.util.SharedPrefenceUtil;
import com.velnoro.velnoro.MainActivity;

import org.junit.Test;

public class LogoutTest extends AccountBase {

	@Test
	public void logOutFromSettings() {
		MainActivity main = openMe("13800000000");
		assertEquals("小明", text(main, R.id.me_nick));
		click(main, R.id.me_setting);
		MySettingActivity settings = next(main, MySettingActivity.class);

		click(settings, R.id.TV_quit);
		assertEquals("登出成功", tip());
		clickTip(0);
		assertTrue(settings.isFinishing());
		// Both the in-memory account and the stored username must be cleared; either one left over
		// fails its own check.
		assertNull(FandouApplication.account);
		assertNull(SharedPrefenceUtil.getInstance().get("SHARED_TAG_USERNAME"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_login).getVisibility());
		assertEquals("", text(main, R.id.me_nick));
		assertEquals("", text(main, R.id.me_vc));
	}
}
