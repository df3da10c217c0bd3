/*
 * Backs the bookcase screen with two lists: reading history loaded from the local readhistory
 * table, and the member's own books fetched from the server. getReadHistoryInfo builds the history
 * adapter that editMode, nomalMode and the two delete methods then work on, so those do nothing
 * before it has run. Owned books are fetched only while no non-empty list is cached. The view gets
 * either an adapter or an empty-state tip.
 */
package com.velnoro.presenter;

import android.content.Context;

import com.velnoro.adapter.BookCaseReadHistoryInfoAdapter;
import com.velnoro.adapter.MyOwn7BorrowBookInfoAdapter;
import com.velnoro.application.FandouApplication;
import com.velnoro.db.DataBaseManager;
import com.velnoro.listener.DefaultHttpAckListener;
import com.velnoro.listener.DefaultHttpExceptionListener;
import com.velnoro.model.AccountModel;
import com.velnoro.model.MyOwnBookListModel;
import com.velnoro.model.ReadHistoryModel;
import com.velnoro.presenterinterface.IBookcasePresenter;
import com.velnoro.queue.QueueManager;
import com.velnoro.util.SimpleAsyncTask;
import com.velnoro.viewinterface.IBookcaseView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BookCasePresenter implements IBookcasePresenter {
	private Context mContext;
	private IBookcaseView mView;
	private List<ReadHistoryModel> mReadHistoryModels;
	private BookCaseReadHistoryInfoAdapter mReadHistoryInfoAdapter;
	private List<MyOwnBookListModel> myOwnBookModels;

	public BookCasePresenter(Context context, IBookcaseView view) {
		mContext = context;
		mView = view;
	}

	@Override
	public void getReadHistoryInfo() {
		// The old list, which the previous adapter was built on, is emptied before a new list and
		// adapter replace both.
		if(mReadHistoryModels!=null){
			mReadHistoryModels.clear();
		}
		// The whole table comes back as one JSON string that Gson turns into the list. A fresh
		// adapter is built on each call.
		String json = DataBaseManager.getInstance().queryAll("readhistory");
		mReadHistoryModels = new Gson().fromJson(json,
				new TypeToken<List<ReadHistoryModel>>() {
				}.getType());
		mReadHistoryInfoAdapter = new BookCaseReadHistoryInfoAdapter(mContext,
				mView, mReadHistoryModels);
		mView.showReadHistory(mReadHistoryInfoAdapter);

	}

	@Override
	public void getOwnBookInfo(final int bookStatus) {

		// 已有数据时不再请求
		if (myOwnBookModels == null || myOwnBookModels.size() == 0) {
			// While a non-empty list is cached, the whole request is skipped, even for a different
			// bookStatus. A null or empty reply leaves nothing cached, so the next call asks the
			// server again. With no account, the call returns silently.
			AccountModel account = FandouApplication.account;
			if (account == null) {
				return;
			}

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("memberId",
					FandouApplication.account.getId()));
			params.add(new BasicNameValuePair("status", bookStatus + ""));
			QueueManager
					.getInstance()
					.push(new SimpleAsyncTask(
							"http://wechat.bookshop.example/wechat/bookApi/searchMemberBook",
							params,
							new DefaultHttpExceptionListener(
									mView,
									new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener() {

										@Override
										public void onClick(String type) {
											getOwnBookInfo(bookStatus);

										}

										@Override
										public void onDismiss(String type) {

										}

									}))
					.setonHttpAckListener(
							new DefaultHttpAckListener(mView) {
								@Override
								public void onSuccess(
										SimpleAsyncTask simpleAsyncTask,
										String ack) {
									super.onSuccess(simpleAsyncTask, ack);
									Gson gson = new Gson();
									myOwnBookModels = gson
											.fromJson(
													ack,
													(new TypeToken<List<MyOwnBookListModel>>() {
													}).getType());

									if (myOwnBookModels != null
											&& myOwnBookModels.size() > 0) {
										mView.showOwnBook(new MyOwn7BorrowBookInfoAdapter(
												mContext, myOwnBookModels));

									} else {
										mView.showOwnBookEmptyTip();
									}
								}
							}).execute());
		}
	}

	@Override
	public void editMode() {
		// Does nothing until getReadHistoryInfo has created the adapter; nomalMode behaves the
		// same way.
		if (mReadHistoryInfoAdapter != null) {
			mReadHistoryInfoAdapter.setMode(BookCaseReadHistoryInfoAdapter.Mode.EDIT);
		}
	}

	@Override
	public void nomalMode() {
		if (mReadHistoryInfoAdapter != null) {
			mReadHistoryInfoAdapter.setMode(BookCaseReadHistoryInfoAdapter.Mode.NOMAL);
		}
	}

	@Override
	public void clearReadHistory() {
		// Clears only the in-memory list and refreshes the adapter; no database call is made here.
		if (mReadHistoryModels != null) {
			mReadHistoryModels.clear();
			mReadHistoryInfoAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void deleteReadHistoryByPosition(int position) {
		// position must lie between 0 and size-1, or List.remove throws IndexOutOfBoundsException.
		// Like clearing, this changes memory only.
		if (mReadHistoryModels != null) {
			mReadHistoryModels.remove(position);
			mReadHistoryInfoAdapter.notifyDataSetChanged();
		}
	}
}
