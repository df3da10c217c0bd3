/*
 * Starts the app the way the launcher would, against the in-process server, and checks the home
 * screen. It waits for the covers loaded on other threads, then walks the visible view tree to
 * print its texts. It draws the decor view into target/screenshot.png and checks that the topic
 * titles are on screen.
 */
package com.velnoro.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnoro.AppTest;
import com.velnoro.R;
import com.velnoro.view.CoverFlow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The app as its users start it here (README: mvn -B test -Dtest=StartAppTest): the replacement
 * server in-process, the launcher activity from the manifest pointed at it by fandou.server; prints
 * the texts of the first screen and writes target/screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest extends AppTest {

	@Test
	public void launcherShowsHomeFilledFromServer() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The activity class comes from the manifest's launch intent and is loaded by name, so the
		// test follows whatever the manifest makes the launcher.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity main = start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
		System.out.println("Started " + launch.getComponent().getClassName() + " against " + server.baseUrl());

		final CoverFlow covers = (CoverFlow) main.findViewById(R.id.home_coverflow);
		// One cover per book in the server's first home list.
		assertEquals(HomeTest.books(server, 1).size(), covers.getAdapter().getCount());
		// Covers arrive through the image loader's own threads.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The check fails while any cover still lacks a decoded bitmap.
				for (int i = 0; i < covers.getChildCount(); i++)
					if (!(((ImageView) covers.getChildAt(i)).getDrawable() instanceof BitmapDrawable))
						return false;
				// Requiring at least one child keeps an empty flow from passing straight away.
				return covers.getChildCount() > 0;
			}
		});

		View decor = main.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		collectTexts(decor, texts);
		System.out.println("Texts on the first screen:");
		for (String t : texts)
			System.out.println("  " + t);
		// The bitmap takes the decor's laid-out size; with the 360×640 dp xhdpi qualifiers that is
		// twice the dp size in pixels, 720×1280.
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		File file = new File("target/screenshot.png");
		OutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality of 100 is ignored.
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + file.getAbsolutePath());

		// The topic list shows the server's topics (the rows that fit on the screen), plus the blank footer.
		ListView topics = (ListView) main.findViewById(R.id.home_topiclistview);
		assertEquals(server.topics.size() + 1, topics.getAdapter().getCount());
		// The texts come only from shown views, so these titles must really be on screen and not
		// merely in the adapter.
		assertTrue(texts.contains(server.topics.get(0).title));
		assertTrue(texts.contains(server.topics.get(1).title));
	}

	/**
	 * Depth-first in child order, so the printed texts follow the view tree. A view that is not
	 * shown, itself or through any hidden ancestor, is skipped together with its whole subtree.
	 */
	private static void collectTexts(View v, List<String> texts) {
		if (!v.isShown())
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			texts.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collectTexts(((ViewGroup) v).getChildAt(i), texts);
	}
}
