/*
 * Test helpers shared by the account tests: opening the main screen on its 我的 tab, pausing an
 * activity, reading a CircleView's bitmap through reflection, and reading an asset file as UTF-8
 * text.
 */
package com.velnoro.account;

import android.app.Activity;
import android.app.Instrumentation;
import android.graphics.Bitmap;

import com.velnoro.AppTest;
import com.velnoro.R;
import com.velnoro.velnoro.MainActivity;
import com.velnoro.view.CircleView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/** Helpers of the account tests. */
public abstract class AccountBase extends AppTest {

	/** MainActivity with its 我的 tab chosen. */
	protected MainActivity meTab() {
		MainActivity main = startMain();
		click(main, R.id.v_me);
		return main;
	}

	/** Leaves a screen as the system would (onPause), which stops its code countdown. */
	protected static void leave(Activity a) {
		// Instrumentation calls onPause directly and does not finish the activity.
		new Instrumentation().callActivityOnPause(a);
	}

	protected static Bitmap iconOf(CircleView v) throws Exception {
		// Reads the view's private mBitmap field by reflection.
		Field f = CircleView.class.getDeclaredField("mBitmap");
		f.setAccessible(true);
		return (Bitmap) f.get(v);
	}

	protected static String asset(String name) throws Exception {
		InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// Copies the asset in 4096-byte chunks until read returns -1, so any size works.
		while ((n = in.read(buf)) != -1)
			out.write(buf, 0, n);
		in.close();
		// Decodes all bytes at once, so a multibyte character split across two chunks stays
		// intact.
		return out.toString("UTF-8");
	}
}
