/*
 * Registers a cancel message in the shared queue before waking every registered service. The order
 * matters: each service's onTrigger runs after the message is already queued and can find it.
 */
package com.velnoro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velnoro.queue.Message;
import com.velnoro.queue.NotifyManager;
import com.velnoro.queue.QueueManager;

/**
 * 下载通知被用户划掉时，通知下载服务取消下载
 */
public class NotificationDeleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		QueueManager.getInstance().registerMessage(
				new Message("MESSAGE_NOTIFY_DOWNLOADTHREAD_CANCEL", null));
		NotifyManager.getInstance().notifiyAllService();
	}

}
