/*
 * Tests the profile screen: its fields and address row, the avatar view after release, and setting
 * a new avatar from the gallery or the camera, including after the screen is re-created. openInfo
 * fills the main and info fields that choose and the tests read, so it must run first. choose
 * reaches the avatar popup through a private field and returns the next activity started for a
 * result. The test answers that intent with receiveResult, as the picker, camera or cropper would.
 * MediaProvider is registered under the media store's authority and records the path it is asked
 * about.
 */
package com.velnoro.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velnoro.R;
import com.velnoro.activity.MyAddressActivity;
import com.velnoro.activity.MyInfoActivity;
import com.velnoro.util.AppUtil;
import com.velnoro.velnoro.MainActivity;
import com.velnoro.view.CircleView;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class MyInfoTest extends AccountBase {

	private MainActivity main;
	private MyInfoActivity info;

	/**
	 * Logs in through openMe, taps the Me tab's icon and keeps both screens in fields; the return
	 * value is the same info screen.
	 */
	private MyInfoActivity openInfo() {
		main = openMe("13800000000");
		click(main, R.id.me_iconview);
		return info = next(main, MyInfoActivity.class);
	}

	/** Taps an item of the avatar popup that the avatar row opens. */
	private IntentForResult choose(int item) throws Exception {
		click(info, R.id.RL_icon);
		// The popup is read from the private POP_seticon field by reflection; renaming that field
		// makes getDeclaredField throw NoSuchFieldException in every avatar test.
		Field f = MyInfoActivity.class.getDeclaredField("POP_seticon");
		f.setAccessible(true);
		click(((PopupWindow) f.get(info)).getContentView().findViewById(item));
		// Takes the entry out of the shadow's queue, so each started activity is seen once; it is
		// null if the tap started nothing for a result.
		return shadowOf(info).getNextStartedActivityForResult();
	}

	/**
	 * The device's media provider: for an app of targetSdk 23 the system has it scan a file://
	 * camera target before the camera starts.
	 */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Holds the arg of the latest call; the camera test expects the icon file's absolute path
		 * here.
		 */
		String scanned;

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			scanned = arg;
			// Every call is answered with the same content uri under EXTRA_STREAM, whatever the
			// method.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String s, String[] a) {
			return 0;
		}
	}

	/**
	 * Builds a 200 by 200 ARGB_8888 bitmap of one color; the saved-icon check waits for that
	 * width, and pixel (100, 100) is its center.
	 */
	private static Bitmap square(int color) {
		Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	@Test
	public void infoAndAddressRow() {
		openInfo();
		assertEquals("小明", text(info, R.id.TV_nick));
		assertEquals("13800000000", text(info, R.id.TV_phonenum));
		click(info, R.id.RL_address);
		MyAddressActivity address = next(info, MyAddressActivity.class);
		// The list must hold one row per address the server has for member 1.
		assertEquals(server.addressesOf("1").size(),
				((ListView) address.findViewById(R.id.ama_LV_content)).getAdapter().getCount());
	}

	/** The icon is released, then drawn once more before any new layout: it draws nothing. */
	@Test
	public void releasedIconDrawsNothing() {
		openInfo();
		CircleView icon = (CircleView) info.findViewById(R.id.CV_icon);
		icon.recycle();
		// The target starts transparent, so any paint by the released icon would change its center
		// pixel.
		Bitmap drawn = square(Color.TRANSPARENT);
		icon.draw(new Canvas(drawn));
		assertEquals(Color.TRANSPARENT, drawn.getPixel(100, 100));
	}

	@Test
	public void avatarFromGalleryOrCamera() throws Exception {
		openInfo();
		// The path the avatar is saved to; both the saved gallery picture and the camera's target
		// are checked against it.
		final File iconFile = AppUtil.getExterlCachePath("ICON", "myicon.jpg");
		CircleView meIcon = (CircleView) main.findViewById(R.id.me_iconview);

		IntentForResult pick = choose(R.id.TV_picturecatch);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The crop extra is the string "true", not a boolean.
		assertEquals("true", pick.intent.getStringExtra("crop"));
		Bitmap picked = square(Color.RED);
		// The bitmap under "data" must reach the Me tab as the very same object, since assertSame
		// compares references.
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("data", picked));
		assertSame(picked, iconOf(meIcon));
		// The file is written later, so the test polls until it decodes to a 200 pixel wide
		// bitmap.
		waitFor(() -> {
			Bitmap saved = BitmapFactory.decodeFile(iconFile.getPath());
			return saved != null && saved.getWidth() == 200;
		});

		// Registered before the camera item is chosen, so the scan request made as the camera
		// starts lands in this provider.
		MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		IntentForResult capture = choose(R.id.TV_pictoken);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		assertEquals(iconFile.getAbsolutePath(), media.scanned); // the camera writes to the icon file
		// The result intent is empty: the photo is expected in the icon file, and a crop of that
		// same file must follow.
		shadowOf(info).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(Uri.fromFile(iconFile), crop.intent.getData());
		// Both the input and the output of the crop point at the icon file, so the cropped image
		// replaces the photo.
		assertEquals(Uri.fromFile(iconFile), crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		Bitmap cropped = square(Color.BLUE);
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertSame(cropped, iconOf(meIcon));
		assertSame(cropped, iconOf((CircleView) info.findViewById(R.id.CV_icon)));

		// a gallery that ignores the crop extras answers with the picture's uri only
		pick = choose(R.id.TV_picturecatch);
		// This result has only a data uri and no "data" bitmap; the icon must stay the blue
		// cropped one.
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/2")));
		assertSame(cropped, iconOf(meIcon));
		// 我的资料 closes; the 我的 tab still draws the icon it was handed
		new Instrumentation().callActivityOnDestroy(info);
		// Destroying the info screen must leave the bitmap unrecycled while the Me tab still holds
		// it.
		assertFalse(cropped.isRecycled());
	}

	/** The screen is re-created while the camera is open (e.g. the system needed memory). */
	@Test
	public void photoIsCroppedAfterRecreation() throws Exception {
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		openMe("13800000000");
		// Built directly, not through the Me tab, so the controller can re-create it.
		ActivityController<MyInfoActivity> ctl = Robolectric.buildActivity(MyInfoActivity.class).setup();
		info = ctl.get();
		IntentForResult capture = choose(R.id.TV_pictoken);
		info = ctl.recreate().get();
		// The result goes to the new instance under the original request code, as the system
		// delivers it after re-creation.
		shadowOf(info).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, new Intent());
		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		// The new instance must still aim the crop at the icon file.
		assertEquals(Uri.fromFile(AppUtil.getExterlCachePath("ICON", "myicon.jpg")), crop.intent.getData());
	}
}
