/*
 * Loads the member's addresses from the server through the shared queue, keyed by the id of the
 * application-wide account, which must therefore be set. A non-empty reply is parsed into mModels
 * and wrapped in an adapter that also receives the view, after the empty page is hidden. A null or
 * empty parse result shows the empty page instead.
 */
package com.velnoro.presenter;

import android.app.Activity;
import android.content.Context;

import com.velnoro.adapter.MyAddressInfoAdapter;
import com.velnoro.application.FandouApplication;
import com.velnoro.listener.DefaultHttpAckListener;
import com.velnoro.listener.DefaultHttpExceptionListener;
import com.velnoro.model.AddressModel;
import com.velnoro.presenterinterface.IMyAddressPresenter;
import com.velnoro.queue.QueueManager;
import com.velnoro.util.SimpleAsyncTask;
import com.velnoro.viewinterface.IMyAddressView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyAddressPresenter implements IMyAddressPresenter {

	private Context mContext;

	private IMyAddressView mView;
	
	private List<AddressModel> mModels;
	
	private MyAddressInfoAdapter adapter;
	
	public MyAddressPresenter(Activity activity) {
		this.mContext = activity;
		this.mView = (IMyAddressView) activity;
	}

	@Override
	public void getMyAddressInfo() {
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("memberId",FandouApplication.account.getId()));
		
		QueueManager.getInstance().push(new SimpleAsyncTask("http://shop.example/wechat/api/addressManager", params,
				new DefaultHttpExceptionListener(mView,
						new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener() {

							@Override
							public void onDismiss(String flag) {
								// Dismissing the network-error dialog closes the screen, while
								// clicking it repeats the whole request.
								mView.finishSelf();
							}

							@Override
							public void onClick(String flag) {
								getMyAddressInfo();
							}

				})).setonHttpAckListener(new DefaultHttpAckListener(mView) {

					@Override
					public void onSuccess(SimpleAsyncTask asyncTask, String data) {
						super.onSuccess(asyncTask, data);
						
						Gson gson=new Gson();
						mModels=gson.fromJson(data, new TypeToken<List<AddressModel>>(){}.getType());
						if(mModels!=null&&mModels.size()>0){
							// The empty page is hidden first because the else branch of an earlier
							// load may have shown it; the coupon and order screens skip this step.
							mView.hideEmptyPage();
							adapter=new MyAddressInfoAdapter(mContext, mView, mModels);
							mView.showMyAddressInfo(adapter);	
						}else{
							mView.showEmptyPage("不存在地址信息");
						}
					}

					
				})
		.execute());
	}
	
}
