/*
 * Downloads a new application package in the background and shows its progress in a notification.
 * onCreate registers the service for onTrigger and shows a progress notification at 0.
 * onStartCommand reads the version model and starts the single AsyncTask. That task streams the
 * HTTP response into a cache file and publishes progress in tenths. At 100 percent the
 * notification changes into a tap-to-install notification; on failure a toast is shown and the
 * notification is removed. A tagged cancel message seen in onTrigger stops the task, clears the
 * notification and stops the service.
 */
package com.velnoro.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.velnoro.model.VersionModel;
import com.velnoro.queue.Message;
import com.velnoro.queue.QueueManager;
import com.velnoro.receiver.NotificationDeleteReceiver;
import com.velnoro.util.AppUtil;
import com.velnoro.util.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DownLoadService extends BaseService {

	private final File saveFile = AppUtil.getExterlCachePath("apkCache",
			"newVersion.apk");
	/**
	 * Kept as a float, so apkSize * piece / PIECES is float division and a threshold such as 1005
	 * * 1 / 10 = 100.5 is not cut down to 100.
	 */
	private final float PIECES = 10;
	private final int MAXPROGRESS = 100;
	private final String DOWNLOAD_SUCCESS = "DOWNLOAD_SUCCESS";
	private final String DOWNLOAD_FAIL = "DOWNLOAD_FAIL";
	private final int NOTIFY_UPDATE = 0;

	private NotificationManager mManager;
	private NotificationCompat.Builder mBuilder;

	private VersionModel mModel;

	private DownLoadTask mTask;

	@Override
	public void onCreate() {
		super.onCreate();

		QueueManager.getInstance().registerService(this);
		mTask = new DownLoadTask();
		mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mBuilder = createNotificationBuilder();

		// Posted before any download starts, so the notification appears straight away with an
		// empty bar. Every later update reuses the same id and replaces it.
		mManager.notify(NOTIFY_UPDATE, mBuilder.build());

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		mModel = (VersionModel) intent.getSerializableExtra("EXTRA");
		// 下载已开始时再次启动只沿用当前下载，同一个AsyncTask不能执行两次
		if (mModel != null && mTask.getStatus() == AsyncTask.Status.PENDING) {
			mTask.execute(mModel.getUrl());
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onTrigger() {
		Message msg = QueueManager.getInstance().getMessageByTag(
				"MESSAGE_NOTIFY_DOWNLOADTHREAD_CANCEL");
		if (msg != null) {
			// Passing false does not interrupt the worker thread. The read loop stops at its next
			// isCancelled check instead.
			mTask.cancel(false);
			mManager.cancel(NOTIFY_UPDATE);
			stopSelf();
			// The message is removed after it has been handled, so a later onTrigger does not
			// cancel again.
			QueueManager.getInstance().unRegisterMessage(msg);
		}
	}

	private class DownLoadTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);

			mBuilder.setProgress(MAXPROGRESS, values[0], false);
			// The completion text and the install action are added only when the published value
			// is exactly MAXPROGRESS.
			if (values[0] == MAXPROGRESS) {
				notifyBuilderDownLoadComplete();
			}
			mManager.notify(NOTIFY_UPDATE, mBuilder.build());

		}

		private void notifyBuilderDownLoadComplete() {
			mBuilder.setTicker("下载完成");
			mBuilder.setContentInfo("下载完成");
			Intent intentInstall = new Intent(Intent.ACTION_VIEW);
			intentInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intentInstall.setDataAndType(Uri.fromFile(saveFile),
					"application/vnd.android.package-archive");

			// FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so
			// tapping opens the installer for the file just saved.
			mBuilder.setContentIntent(PendingIntent.getActivity(
					DownLoadService.this, 0, intentInstall,
					PendingIntent.FLAG_CANCEL_CURRENT));
			mBuilder.setAutoCancel(true);

		}

		@Override
		protected String doInBackground(String... params) {
			InputStream in = HttpUtil.doPost(params[0]);
			String result = DOWNLOAD_FAIL;
			OutputStream out = null;

			if (in != null) {
				try {
					out = new FileOutputStream(saveFile);
					byte[] buffer = new byte[1024];
					int lenth = -1;
					int progress = 0;
					int piece = 1;
					// The expected size comes from the version model, not from the response, so
					// the percentages are only as right as that value.
					int apkSize = mModel.getSize();

					// 每下载完总大小的十分之一更新一次进度；通知被删除（任务取消）后不再读取
					while (!isCancelled() && (lenth = in.read(buffer)) != -1) {
						out.write(buffer, 0, lenth);
						progress += lenth;

						// With apkSize 10240, the first threshold is 1024 bytes. After one full
						// 1024-byte read, progress 1024 meets it, 10 is published and the next
						// threshold becomes 2048. At most one tenth moves forward per read.
						if (progress >= (apkSize * piece / PIECES)) {
							int p = (int) (((float) progress / apkSize) * 100);
							publishProgress(p);
							piece += 1;
						}
					}
					result = DOWNLOAD_SUCCESS;
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						if (in != null) {
							in.close();
						}
						if (out != null) {
							out.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Any value other than DOWNLOAD_SUCCESS, including the default set when the stream is
			// null or an IOException occurs, removes the notification.
			if (!result.equals(DOWNLOAD_SUCCESS)) {
				Toast.makeText(getApplicationContext(), "下载失败",
						Toast.LENGTH_SHORT).show();
				mManager.cancel(NOTIFY_UPDATE);
			}
			// Runs after both success and failure. On success the notification stays up, carrying
			// its install intent.
			stopSelf();
		}

	}

	private NotificationCompat.Builder createNotificationBuilder() {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				DownLoadService.this);
		builder.setTicker("正在后台下载凡豆书院...");
		builder.setContentTitle("凡豆书院新版本");
		builder.setSmallIcon(2130837600);
		builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
				2130837600));
		builder.setContentInfo("正在下载");
		builder.setProgress(MAXPROGRESS, 0, false);

		Intent intent = new Intent(DownLoadService.this,
				NotificationDeleteReceiver.class);
		// Set as the delete intent, so dismissing the notification sends this broadcast to
		// NotificationDeleteReceiver.
		intent.setAction("com.velnoro.notificationdelte");
		builder.setDeleteIntent(PendingIntent.getBroadcast(
				DownLoadService.this, 0, intent, 0));
		return builder;
	}

}
