/*
 * Service base class whose onTrigger does nothing by default and whose onDestroy takes the service
 * out of the shared service queue.
 */
package com.velnoro.service;

import android.app.Service;

import com.velnoro.queue.QueueManager;

import java.util.List;

/**
 * 基类Service，子类在 QueueManager 注册后由 NotifyManager.notifiyAllService 回调 onTrigger
 */
public abstract class BaseService extends Service {

	/**
	 * 触发器回调，便于子类拓展
	 */
	public void onTrigger() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 已销毁的service不再接收回调，否则它会先取走发给新service的消息
		List<BaseService> serviceQueue = QueueManager.getInstance()
				.getServiceQueue();
		// Skips removal when the queue getter returns null.
		if (serviceQueue != null) {
			serviceQueue.remove(this);
		}
	}

}
