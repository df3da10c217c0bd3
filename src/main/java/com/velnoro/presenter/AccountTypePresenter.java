/*
 * Fetches the member's account type from the server for the shared FandouApplication.account and
 * serves as the base for presenters that need the member type. Both fetch methods push a memberId
 * request through the QueueManager. On success they parse the reply into an AccountTypeModel,
 * store it on the account, register MESSAGE_NOTIFY_MEMTYPE_CHANGE and notify all fragments. The
 * with-tip variant reports errors through the view, where the user can retry or close it. The
 * no-tip variant has no view and broadcasts MESSAGE_GETMEMTYPE_FAIL instead.
 */
package com.velnoro.presenter;

import com.velnoro.application.FandouApplication;
import com.velnoro.listener.DefaultHttpAckListener;
import com.velnoro.listener.DefaultHttpExceptionListener;
import com.velnoro.model.AccountTypeModel;
import com.velnoro.queue.Message;
import com.velnoro.queue.NotifyManager;
import com.velnoro.queue.QueueManager;
import com.velnoro.util.SimpleAsyncTask;
import com.velnoro.viewinterface.BaseInterface;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AccountTypePresenter {
	private BaseInterface mView;

	public AccountTypePresenter(BaseInterface view) {
		mView = view;
		if (FandouApplication.account != null) {
			FandouApplication.account.getAccountType();
		}
	}

	/**
	 * Error handling is bound to the view. The exception listener's onClick re-runs this same
	 * request with the same memId, and onDismiss closes the view with finishSelf, so a screen that
	 * cannot learn the member type does not stay open.
	 */
	protected void getAccountTypeWithTip(final String memId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("memberId", memId));
		QueueManager
				.getInstance()
				.push(new SimpleAsyncTask(
						"http://wechat.bookshop.example/wechat/bookApi/searchMemberInfo",
						params, new DefaultHttpExceptionListener(mView,
								new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener() {

							@Override
							public void onDismiss(String type) {

								mView.finishSelf();

							}

							@Override
							public void onClick(String type) {
								getAccountTypeWithTip(memId);
							}
						})).setonHttpAckListener(
								new DefaultHttpAckListener(mView) {
									@Override
									public void onSuccess(
											SimpleAsyncTask simpleAsyncTask,
											String ack) {
										super.onSuccess(simpleAsyncTask, ack);
										// Gson maps the reply body onto an AccountTypeModel, which
										// replaces the type stored on the shared account.
										AccountTypeModel model = new Gson()
												.fromJson(ack,
														AccountTypeModel.class);
										FandouApplication.account
												.setAccountType(model);
										// The message is registered first and the broadcast
										// follows, so the type-change message is already queued
										// when fragments are notified.
										QueueManager
												.getInstance()
												.registerMessage(
														new Message(
																"MESSAGE_NOTIFY_MEMTYPE_CHANGE",
																null));
										NotifyManager.getInstance()
												.notifiyAllFragment();
									}
								}).execute());

	}

	/**
	 * This is the silent variant. The task gets no exception listener and the ack listener gets no
	 * view, so nothing is shown to the user. Callers learn the outcome only through the queued
	 * messages and the fragment broadcast.
	 */
	protected void getAccountTypeNoTip(final String memId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("memberId", memId));
		QueueManager
				.getInstance()
				.push(new SimpleAsyncTask(
						"http://wechat.bookshop.example/wechat/bookApi/searchMemberInfo",
						params, null).setonHttpAckListener(new DefaultHttpAckListener(
						null) {
					@Override
					public void onSuccess(SimpleAsyncTask simpleAsyncTask,
							String ack) {
						super.onSuccess(simpleAsyncTask, ack);
						AccountTypeModel model = new Gson().fromJson(ack,
								AccountTypeModel.class);
						FandouApplication.account.setAccountType(model);
						QueueManager
								.getInstance()
								.registerMessage(
										new Message(
												"MESSAGE_NOTIFY_MEMTYPE_CHANGE",
												null));
						NotifyManager.getInstance().notifiyAllFragment();
					}

					@Override
					public void onFail(SimpleAsyncTask simpleAsyncTask,
							String ErrorMsg) {

						// With no view to show an error on, a failure becomes a
						// MESSAGE_GETMEMTYPE_FAIL message plus a fragment broadcast.
						super.onFail(simpleAsyncTask, ErrorMsg);
						
						// 会员信息获取失败
						QueueManager.getInstance().registerMessage(new Message("MESSAGE_GETMEMTYPE_FAIL",null));
						NotifyManager.getInstance().notifiyAllFragment();
					}
				}).execute());
	}
}
