/*
 * Covers the settings screen reached from 我的 and the update download it can start. Each update
 * test first goes through acceptUpdate. acceptUpdate empties the queue of started services, clicks
 * the check and confirms, then builds DownLoadService from the intent the app sent, created but
 * given no start command yet. This lets a test set the task executor or the server before
 * startCommand runs the download. Progress, completion, cancel and failure are read back from the
 * notification manager's shadow, the saved apk file and toasts.
 */
package com.velnoro.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnoro.AppTest;
import com.velnoro.R;
import com.velnoro.activity.FandouInfoActivity;
import com.velnoro.activity.MySettingActivity;
import com.velnoro.service.DownLoadService;
import com.velnoro.velnoro.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/** 我的 → 设置: clear cache, version, update check and download, about us; 我的 → help, share. */
public class SettingsTest extends AppTest {

	/**
	 * The application context whose started services and notifications the shadows record.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private MySettingActivity settings() {
		MainActivity main = openMe("13800000000");
		click(main, R.id.me_setting);
		return next(main, MySettingActivity.class);
	}

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private static File apkFile() {
		// Where the downloaded apk lands; tests compare it with the server's bytes or check that
		// it is absent.
		return new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "apkCache/newVersion.apk");
	}

	/** Forgets the services started so far (MainActivity's MediaPlayService). */
	private void dropStartedServices() {
		// Each call removes one queued intent, so the loop ends once the queue is empty and the
		// next read returns only what the app starts after this point.
		while (shadowOf(app).getNextStartedService() != null)
			;
	}

	/** Checks for update, accepts the download and returns the service the app started, created. */
	private ServiceController<DownLoadService> acceptUpdate(MySettingActivity settings) {
		dropStartedServices();
		click(settings, R.id.RL_checkedupdate);
		assertEquals("发现新版本，是否下载", tip());
		// Button 1 accepts; button 0 cancels, as the last update test shows.
		clickTip(1);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(DownLoadService.class.getName(), started.getComponent().getClassName());
		// Only create() runs here; onStartCommand waits for the test's own startCommand.
		return Robolectric.buildService(DownLoadService.class, started).create();
	}

	@Test
	public void clearCacheEmptiesImageCaches() throws Exception {
		MySettingActivity settings = settings();
		ImageLoader loader = ImageLoader.getInstance();
		loader.getDiskCache().save("http://img/a.png", new ByteArrayInputStream(new byte[] {1, 2, 3}), null);
		loader.getMemoryCache().put("a", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
		// The file path is taken before clearing, so its removal can be checked afterwards.
		File cached = loader.getDiskCache().get("http://img/a.png");
		assertTrue(cached.exists());

		click(settings, R.id.RL_cleardata);
		assertEquals("是否清除缓存", tip());
		clickTip(1);
		assertEquals("操作成功", tip());
		// Covers still loading in the background may be cached again, so only the entries put here are checked.
		assertFalse(cached.exists());
		assertNull(loader.getMemoryCache().get("a"));
	}

	@Test
	public void versionTextAndAboutUs() throws Exception {
		MySettingActivity settings = settings();
		String name = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		assertEquals("v " + name, text(settings, R.id.TV_version));

		click(settings, R.id.RL_aboutus);
		FandouInfoActivity about = next(settings, FandouInfoActivity.class);
		assertEquals("关于我们", text(about, 2131100066));
	}

	@Test
	public void newerVersionIsDownloadedWithProgressNotification() throws Exception {
		final ServiceController<DownLoadService> controller = acceptUpdate(settings());
		// The notification exists from create(), before any start command, with its progress at 0.
		Notification n = notifications().getNotification(0);
		assertEquals("正在后台下载凡豆书院...", n.tickerText.toString());
		assertEquals("凡豆书院新版本", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("正在下载", n.extras.getString(Notification.EXTRA_INFO_TEXT));
		assertEquals(0, n.extras.getInt(Notification.EXTRA_PROGRESS));

		controller.startCommand(0, 1);
		controller.startCommand(0, 2); // 检查更新 accepted again while the download runs
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The service stopping itself marks the end of the download.
				return shadowOf(controller.get()).isStoppedBySelf();
			}
		});
		assertArrayEquals(server.apk, Files.readAllBytes(apkFile().toPath()));
		n = notifications().getNotification(0);
		assertEquals("下载完成", n.tickerText.toString());
		assertEquals("下载完成", n.extras.getString(Notification.EXTRA_INFO_TEXT));
		assertEquals(100, n.extras.getInt(Notification.EXTRA_PROGRESS));
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		// Tapping the finished notification opens the saved apk as a package archive to install.
		Intent install = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apkFile()), install.getData());
	}

	@Test
	public void swipingNotificationAwayCancelsDownload() throws Exception {
		// Deleted first, so that at the end its absence shows the cancelled task wrote nothing.
		apkFile().delete();
		ServiceController<DownLoadService> controller = acceptUpdate(settings());
		// The download task waits here until the notification has been swiped away.
		final List<Runnable> queued = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable r) {
				queued.add(r);
			}
		});
		controller.startCommand(0, 1);
		// One start command queues exactly one download task, held here unrun.
		assertEquals(1, queued.size());

		// Sending the delete intent does what swiping the notification away does.
		notifications().getNotification(0).deleteIntent.send();
		settle();
		assertEquals(0, notifications().size());
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
		// The held task runs only after the cancel, and it must neither write the file nor bring
		// the notification back.
		for (Runnable r : queued)
			r.run();
		settle();
		assertFalse(apkFile().exists());
		assertEquals(0, notifications().size());
	}

	/** The notification is swiped away while the file is already being fetched. */
	@Test
	public void swipingNotificationAwayStopsARunningDownload() throws Exception {
		final ServiceController<DownLoadService> controller = acceptUpdate(settings());
		// Port 0 picks a free port. The 15-second timeout makes accept fail instead of hanging if
		// the request never arrives.
		ServerSocket slow = new ServerSocket(0);
		slow.setSoTimeout(15000);
		// The property points the app's server address at this socket, so the apk request reaches
		// it.
		System.setProperty("fandou.server", "http://127.0.0.1:" + slow.getLocalPort());
		// A real thread lets the download block on the socket while the test thread serves it.
		ShadowPausedAsyncTask.overrideExecutor(r -> new Thread(r).start());
		controller.startCommand(0, 1);
		// accept returns once the request arrives, so the swipe below lands while the file is
		// being fetched.
		Socket asked = slow.accept();
		notifications().getNotification(0).deleteIntent.send();
		settle();
		OutputStream reply = asked.getOutputStream();
		// The whole apk is sent only after the cancel. A saved file shorter than the apk shows the
		// task stopped writing.
		reply.write(("HTTP/1.1 200 OK\r\nContent-Length: " + server.apk.length + "\r\n\r\n").getBytes());
		reply.write(server.apk);
		reply.flush();
		// The service's task field is read so the test waits on the task's own status rather than
		// on the service.
		final AsyncTask<?, ?, ?> task = ReflectionHelpers.getField(controller.get(), "mTask");
		waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
		asked.close();
		slow.close();
		assertTrue(apkFile().length() < server.apk.length);
	}

	@Test
	public void failedDownloadSaysSoAndDropsNotification() throws Exception {
		final ServiceController<DownLoadService> controller = acceptUpdate(settings());
		// The server no longer has the file the version record points at.
		server.apkName = "gone.apk";
		controller.startCommand(0, 1);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(controller.get()).isStoppedBySelf();
			}
		});
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		assertEquals(0, notifications().size());
	}

	@Test
	public void updateOfferedOnlyForHigherVersion() {
		MySettingActivity settings = settings();
		dropStartedServices();
		// Neither 1 nor 0 is offered as newer. The message argument names the version if an
		// assertion fails.
		for (int version : new int[] {1, 0}) {
			server.version = version;
			click(settings, R.id.RL_checkedupdate);
			assertEquals("version " + version, "当前为最新版本", tip());
			clickTip(0);
		}
		server.version = 2;
		click(settings, R.id.RL_checkedupdate);
		assertEquals("发现新版本，是否下载", tip());
		clickTip(0);// 取消
		// Cancelling the offer starts no service. The queue was emptied before the checks, so
		// anything here would have been started by them.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void helpAndShareAreNotBuiltYet() {
		MainActivity main = openMe("13800000000");
		click(main, R.id.me_helpandfeedback);
		// Both items show the same tip, and no screen opens.
		assertEquals("还在开发路上", tip());
		clickTip(0);
		click(main, R.id.me_shareapp);
		assertEquals("还在开发路上", tip());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
