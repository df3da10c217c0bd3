/*
 * Fetches the member's coupons from the server through the shared queue, sending the id of the
 * application-wide account, which must be set before this runs. The reply is parsed as a JSON list
 * into mModels. A non-empty list is shown through a fresh adapter; otherwise the empty page
 * appears.
 */
package com.velnoro.presenter;

import android.app.Activity;
import android.content.Context;

import com.velnoro.adapter.MyCouponInfoAdapter;
import com.velnoro.application.FandouApplication;
import com.velnoro.listener.DefaultHttpAckListener;
import com.velnoro.listener.DefaultHttpExceptionListener;
import com.velnoro.model.CouponModel;
import com.velnoro.presenterinterface.IMyCouponPresenter;
import com.velnoro.queue.QueueManager;
import com.velnoro.util.SimpleAsyncTask;
import com.velnoro.viewinterface.IMyCouponView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyCouponPresenter implements IMyCouponPresenter {

	private Context mContext;

	private IMyCouponView mView;
	
	private List<CouponModel> mModels;
	
	private MyCouponInfoAdapter adapter;
	
	public MyCouponPresenter(Activity activity) {
		this.mContext = activity;
		this.mView = (IMyCouponView) activity;
	}
	
	@Override
	public void getMyCouponInfo() {
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("memberId", FandouApplication.account.getId()));
	
		QueueManager.getInstance().push(new SimpleAsyncTask("http://shop.example/wechat/api/getCoupons", params,
				new DefaultHttpExceptionListener(mView,
						new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener() {

							// If the error dialog is dismissed, the screen closes; clicking it
							// calls getMyCouponInfo again, which queues a new task with the same
							// member id.
							@Override
							public void onDismiss(String flag) {
								mView.finishSelf();
							}

							@Override
							public void onClick(String flag) {
								getMyCouponInfo();
							}
				})).setonHttpAckListener(new DefaultHttpAckListener(mView) {

					@Override
					public void onSuccess(SimpleAsyncTask asyncTask, String data) {
						super.onSuccess(asyncTask, data);
						
						Gson gson=new Gson();
						// Gson returns null for an empty body, which the check below treats like
						// an empty list.
						mModels=gson.fromJson(data, new TypeToken<List<CouponModel>>(){}.getType());
						// Unlike the address screen, this screen does not hide the empty page
						// before showing the list.
						if(mModels!=null&&mModels.size()>0){
							adapter=new MyCouponInfoAdapter(mContext,mModels);
							mView.showMyCouponInfo(adapter);
						}else{
							mView.showEmptyPage("你还没有优惠券");
						}
					}

					
				})
		.execute());
		
	}

}
