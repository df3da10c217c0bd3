/*
 * Links a SimpleAsyncTask's lifecycle to a view's loading indicator. Loading starts on send and
 * ends on success or failure, and the task is popped from QueueManager on success, failure or
 * cancel. A null view is allowed, in which case only the queue is updated.
 */
package com.velnoro.listener;

import com.velnoro.queue.QueueManager;
import com.velnoro.util.SimpleAsyncTask;
import com.velnoro.viewinterface.BaseInterface;

public class DefaultHttpAckListener implements SimpleAsyncTask.onHttpAckListener {
	private BaseInterface mView;
	
	public DefaultHttpAckListener(BaseInterface mView) {
		super();
		this.mView = mView;
	}

	@Override
	public void onSending(SimpleAsyncTask task) {
		if(mView != null)
			mView.loading();
	}

	@Override
	public void onFail(SimpleAsyncTask task,String failreason) {
		if(mView != null)
			mView.endLoading();
		QueueManager.getInstance().pop(task);
	}

	@Override
	public void onSuccess(SimpleAsyncTask task,String json) {
		QueueManager.getInstance().pop(task);
		if(mView != null)
			mView.endLoading();
	}

	@Override
	public void onCancel(SimpleAsyncTask task) {
		// Cancel pops the task without calling endLoading, so the indicator is left as it was.
		QueueManager.getInstance().pop(task);
	}

}
