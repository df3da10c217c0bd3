/*
 * Keeps process-wide, in-memory registries of async tasks, visited activities, callback
 * activities, services, fragments, tag-keyed binders and tag-keyed messages. Every list starts as
 * null and is created on the first add. Some removals set a list back to null once it is empty, so
 * readers must handle both null and empty. Components register here so that NotifyManager can call
 * their onTrigger. Tagged messages act as one-shot signals: a component looks one up by tag during
 * onTrigger and unregisters it after acting on it.
 */
package com.velnoro.queue;

import android.util.Log;

import com.velnoro.activity.BaseActivity;
import com.velnoro.fragment.BaseFragment;
import com.velnoro.service.BaseService;
import com.velnoro.service.TagBinder;
import com.velnoro.util.SimpleAsyncTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * 消息队列管理者
 */
public class QueueManager {

	/**
	 * Eager singleton paired with the private constructor, so every part of the app reads and
	 * writes the same lists.
	 */
	private static QueueManager instance = new QueueManager();
	private List<Message> msgQueue;
	private List<BaseActivity> activityQueue;
	private List<TagBinder> tagBinderQueue;
	private List<BaseService> serviceQueue;
	private List<BaseFragment> fragmentQueue;

	/**
	 * taskStack and activityStack hold tasks and activities to walk through later; they are kept
	 * apart from activityQueue, which is only for onTrigger callbacks.
	 */
	private List<SimpleAsyncTask> taskStack;
	private List<BaseActivity> activityStack;

	private QueueManager() {

	}

	public static QueueManager getInstance() {
		return instance;
	}

	/**
	 * 
	 * 所有异步任务训任务栈
	 */

	public void push(SimpleAsyncTask task) {
		if (task == null) {
			return;
		}
		if (taskStack == null) {
			taskStack = new ArrayList<SimpleAsyncTask>();
		}
		taskStack.add(task);
	}

	public void pop(SimpleAsyncTask task) {
		if (task == null || taskStack == null) {
			return;
		}
		taskStack.remove(task);
	}

	public List<SimpleAsyncTask> getSimpleAsyncTaskStack() {
		return taskStack;
	}

	/**
	 * 放入访问过的activity的堆栈（主要用于遍历）
	 * */
	public void push(BaseActivity activity) {
		if (activity == null) {
			return;
		}
		if (activityStack == null) {
			activityStack = new ArrayList<BaseActivity>();
		}
		activityStack.add(activity);
	}

	public void pop(BaseActivity activity) {
		if (activity == null) {
			return;
		}
		// Removal goes by equals, so only the first matching entry is dropped if the same activity
		// was pushed twice.
		activityStack.remove(activity);
		Log.i("tag", activityStack + "activityStack");
		// An empty stack is turned back into null, so getStack returns null rather than an empty
		// list when nothing is left.
		if (activityStack.size() == 0) {
			activityStack = null;
		}
	}

	public List<BaseActivity> getStack() {
		return activityStack;
	}

	/**
	 * 注册回调activity
	 */
	public void registerActivity(BaseActivity activity) {
		if (activity == null) {
			return;
		}
		if (activityQueue == null) {
			activityQueue = new ArrayList<BaseActivity>();
		}
		// No duplicate check here, so registering the same activity twice makes NotifyManager
		// trigger it twice.
		activityQueue.add(activity);
	}

	/**
	 * 注销回调activity
	 */
	public void unRegisterActivity(BaseActivity activity) {
		if (activity == null) {
			return;
		}
		activityQueue.remove(activity);
	}

	public List<BaseActivity> getActivityQueue() {
		return activityQueue;
	}

	/**
	 * 注册Binder
	 */
	public void registerBinder(TagBinder binder) {
		if (binder == null) {
			return;
		}
		if (tagBinderQueue == null) {
			tagBinderQueue = new ArrayList<TagBinder>();
		}
		// A tag already in the list makes this a no-op: the first binder registered under a tag
		// wins and later ones are ignored.
		Iterator<TagBinder> iterator = tagBinderQueue.iterator();
		while (iterator.hasNext()) {
			TagBinder tb = iterator.next();
			if (tb.getTag().equals(binder.getTag())) {
				return;
			}
		}
		tagBinderQueue.add(binder);
	}

	/**
	 * 根据get tag 查询binder
	 */
	public TagBinder getBinderByTag(String tag) {
		// Linear scan by tag that returns the first match, or null when the tag is absent.
		Iterator<TagBinder> iterator = tagBinderQueue.iterator();
		while (iterator.hasNext()) {
			TagBinder binder = iterator.next();
			if (binder.getTag().equals(tag)) {
				return binder;
			}
		}
		return null;
	}

	/**
	 * 注册回调service
	 */
	public void registerService(BaseService service) {
		if (service == null) {
			return;
		}
		if (serviceQueue == null) {
			serviceQueue = new ArrayList<BaseService>();
		}
		serviceQueue.add(service);
	}

	public List<BaseService> getServiceQueue() {
		return serviceQueue;
	}

	/**
	 * 注册回调fragment
	 */
	public void registerFragment(BaseFragment frag) {
		if (frag == null) {
			return;
		}
		if (fragmentQueue == null) {
			fragmentQueue = new ArrayList<BaseFragment>();
		}
		fragmentQueue.add(frag);
	}

	public void unRegisterFragment(BaseFragment frag) {
		fragmentQueue.remove(frag);
		// Like pop for activities, the list goes back to null once the last fragment is removed.
		if (fragmentQueue.size() == 0) {
			fragmentQueue = null;
		}
	}

	public List<BaseFragment> getFragmentQueue() {
		return fragmentQueue;
	}

	/**
	 * 注册message
	 */
	public void registerMessage(Message msg) {
		if (msg == null) {
			return;
		}
		if (msgQueue == null) {
			msgQueue = new ArrayList<Message>();
		}
		// Tags are unique within the queue. Registering a second message with an existing tag is
		// ignored, so a signal that is already pending is not stacked again.
		Iterator<Message> iterator = msgQueue.iterator();
		while (iterator.hasNext()) {
			Message queued = iterator.next();
			if (queued.getTag().equals(msg.getTag())) {
				return;
			}
		}
		msgQueue.add(msg);
	}

	public void unRegisterMessage(Message msg) {
		if (msg == null) {
			return;
		}
		msgQueue.remove(msg);
		if (msgQueue.size() == 0) {
			msgQueue = null;
		}
	}

	public Message getMessageByTag(String tag) {
		// A null or empty queue gives null straight away, so callers can ask for any tag before
		// anything has been registered.
		if (msgQueue == null || msgQueue.size() <= 0) {
			return null;
		}
		Iterator<Message> iterator = msgQueue.iterator();
		while (iterator.hasNext()) {
			Message msg = iterator.next();
			if (msg.getTag().equals(tag)) {
				return msg;
			}
		}
		return null;
	}
}
