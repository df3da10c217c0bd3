/*
 * Fetches the member's book orders through the shared queue. The member id is read from the
 * application-wide account when the request is built, so a retry after an error reads the current
 * account again. A non-empty parsed list replaces mModels and is shown through a new adapter;
 * otherwise the empty page appears.
 */
package com.velnoro.presenter;

import android.app.Activity;
import android.content.Context;

import com.velnoro.adapter.MyOrderInfoAdapter;
import com.velnoro.application.FandouApplication;
import com.velnoro.listener.DefaultHttpAckListener;
import com.velnoro.listener.DefaultHttpExceptionListener;
import com.velnoro.model.MyOrderModel;
import com.velnoro.presenterinterface.IMyOrderPresenter;
import com.velnoro.queue.QueueManager;
import com.velnoro.util.SimpleAsyncTask;
import com.velnoro.viewinterface.IMyOrderView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyOrderPresenter implements IMyOrderPresenter {

	private Context mContext;

	private IMyOrderView mView;
	
	private List<MyOrderModel> mModels;
	
	private MyOrderInfoAdapter mAdapter;
	
	public MyOrderPresenter(Activity activity) {
		this.mContext = activity;
		this.mView = (IMyOrderView) activity;
	}

	@Override
	public void getMyOrderInfo() {
		// Reading the id here throws if no account is set, before anything is queued.
		String memberId=FandouApplication.account.getId();
		
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("memberId", memberId));
		
		QueueManager.getInstance().push(new SimpleAsyncTask("http://shop.example/wechat/bookApi/memberBookOrderManager", params,
				new DefaultHttpExceptionListener(mView,
						new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener() {

							@Override
							public void onDismiss(String flag) {
								// Dismissing the error dialog closes the screen; clicking retry
								// rebuilds the request from scratch.
								mView.finishSelf();
							}

							@Override
							public void onClick(String flag) {
								getMyOrderInfo();
							}
				})).setonHttpAckListener(new DefaultHttpAckListener(mView) {

					@Override
					public void onSuccess(SimpleAsyncTask asyncTask, String data) {
						super.onSuccess(asyncTask, data);
						
						Gson gson=new Gson();
						mModels=gson.fromJson(data, new TypeToken<List<MyOrderModel>>(){}.getType());
						
						// Null covers an empty body and empty covers "[]"; both end on the empty
						// page.
						if(mModels!=null&&mModels.size()>0){
							mAdapter=new MyOrderInfoAdapter(mContext,mModels);
							mView.showMyOrderInfo(mAdapter);
						}else{
							mView.showEmptyPage("你还没有订单记录");
						}
					}

					
				})
		.execute());
		
	}

}
