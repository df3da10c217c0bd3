/*
 * Loads the logged-in member's borrowing records for one status and shows them through a list
 * adapter. The constructor casts its Activity to IBorrowBookHistoryView, so the activity must
 * implement that interface or a ClassCastException is thrown. Each call sends memberId and status
 * through the shared QueueManager and parses the JSON reply into MyOwnBookListModel entries. A
 * null or empty reply shows an empty page instead of a list. On failure, dismissing the error
 * closes the view and clicking it retries with the same status.
 */
package com.velnoro.presenter;

import android.app.Activity;
import android.content.Context;

import com.velnoro.adapter.MyOwn7BorrowBookInfoAdapter;
import com.velnoro.application.FandouApplication;
import com.velnoro.listener.DefaultHttpAckListener;
import com.velnoro.listener.DefaultHttpExceptionListener;
import com.velnoro.model.MyOwnBookListModel;
import com.velnoro.presenterinterface.IBorrowBookHistoryPresenter;
import com.velnoro.queue.QueueManager;
import com.velnoro.util.SimpleAsyncTask;
import com.velnoro.viewinterface.IBorrowBookHistoryView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的借阅页面Presenter
 * 
 */
public class BorrowBookHistoryPresenter implements
		IBorrowBookHistoryPresenter {

	private Context mContext;
	private IBorrowBookHistoryView mView;
	private List<MyOwnBookListModel> myOwnBookModels;

	public BorrowBookHistoryPresenter(Activity mActicity) {
		mContext = mActicity;
		// The same activity serves as both the context and the view.
		mView = (IBorrowBookHistoryView) mActicity;
	}

	@Override
	public void getBorrowBookHistoryInfo(final int status) {
		// Without a logged-in account nothing is requested and the view stays as it is.
		if(FandouApplication.account == null)
			return;
		
		List<NameValuePair> parameter = new ArrayList<NameValuePair>();
		parameter.add(new BasicNameValuePair("memberId",
				FandouApplication.account.getId()));
		// The status is sent as decimal text, so 2 becomes "2".
		parameter.add(new BasicNameValuePair("status", status + ""));
		QueueManager.getInstance().push(
				new SimpleAsyncTask("http://api.shop.example/wechat/bookApi/searchMemberBook", parameter,
						new DefaultHttpExceptionListener(mView,
								new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener() {

									@Override
									public void onClick(String exceptionType) {
										// A retry reuses the captured final status, which repeats
										// the identical query.
										getBorrowBookHistoryInfo(status);
									}

									@Override
									public void onDismiss(String exceptionType) {
										mView.finishSelf();
									}
								})).setonHttpAckListener(
						new DefaultHttpAckListener(mView) {

							@Override
							public void onSuccess(SimpleAsyncTask task,
									String result) {
								super.onSuccess(task, result);

								Gson gson = new Gson();
								// The list is stored in the field and replaced on every reply; it
								// is null when the reply is empty.
								myOwnBookModels = gson
										.fromJson(result,
												new TypeToken<List<MyOwnBookListModel>>() {
												}.getType());

								if (myOwnBookModels != null
										&& myOwnBookModels.size() > 0) {
									MyOwn7BorrowBookInfoAdapter mAdapter = new MyOwn7BorrowBookInfoAdapter(
											mContext, myOwnBookModels);
									mView.showBorrowBookHistoryInfo(mAdapter);
								}else{
									// This branch covers both a null parse and a list of zero
									// records.
									mView.showEmptyPage("不存在借阅记录");
								}
							}
						}).execute());

	}

}
