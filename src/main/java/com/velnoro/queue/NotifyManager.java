/*
 * Sends a refresh signal to registered components. Each method reads one live list (fragments,
 * activities or services) from the QueueManager singleton and calls onTrigger on every entry in
 * registration order. A null or empty list means nothing is registered, so the call does nothing.
 * A component is reached only after it has registered itself with QueueManager.
 */
package com.velnoro.queue;

import com.velnoro.activity.BaseActivity;
import com.velnoro.fragment.BaseFragment;
import com.velnoro.service.BaseService;

import java.util.Iterator;
import java.util.List;

/*
 * 通知所有堆栈中的activity、fragment、service更新状态
 */
public class NotifyManager {
	/**
	 * Created eagerly when the class loads, so getInstance never returns null and every caller
	 * shares the same object.
	 */
	private static NotifyManager instance = new NotifyManager();

	public static NotifyManager getInstance() {
		return instance;
	}

	public void notifiyAllFragment() {
		List<BaseFragment> fragmentQueue = QueueManager.getInstance()
				.getFragmentQueue();
		// The list can be null as well as empty: QueueManager creates it on the first
		// registration, and for fragments it sets the list back to null when the last one
		// unregisters.
		if (fragmentQueue != null && fragmentQueue.size() > 0) {
			Iterator<BaseFragment> iterator = fragmentQueue.iterator();
			while (iterator.hasNext()) {
				iterator.next().onTrigger();
			}
		}
	}

	public void notifiyAllActivity() {
		List<BaseActivity> activityQueue = QueueManager.getInstance()
				.getActivityQueue();
		if (activityQueue != null && activityQueue.size() > 0) {
			Iterator<BaseActivity> iterator = activityQueue.iterator();
			while (iterator.hasNext()) {
				iterator.next().onTrigger();
			}
		}
	}

	public void notifiyAllService() {
		List<BaseService> serviceQueue = QueueManager.getInstance()
				.getServiceQueue();
		if (serviceQueue != null && serviceQueue.size() > 0) {
			Iterator<BaseService> iterator = serviceQueue.iterator();
			while (iterator.hasNext()) {
				iterator.next().onTrigger();
			}
		}
	}

}
