/*
 * Loads the current member's coin balance and recharge history for the coin screen. The Activity
 * passed in serves as the Context, as the base class's view and as the IMyVCView. If the account
 * type is not cached yet, it only asks the base class to fetch it. Otherwise it shows the balance
 * at once and queues a request for the record list keyed by member id, then shows either a list
 * adapter or an empty page.
 */
package com.velnoro.presenter;

import android.app.Activity;
import android.content.Context;

import com.velnoro.adapter.VCRecordInfoAdapter;
import com.velnoro.application.FandouApplication;
import com.velnoro.listener.DefaultHttpAckListener;
import com.velnoro.listener.DefaultHttpExceptionListener;
import com.velnoro.model.AccountTypeModel;
import com.velnoro.model.VCRecordModel;
import com.velnoro.presenterinterface.IMyVCPresenter;
import com.velnoro.queue.QueueManager;
import com.velnoro.util.SimpleAsyncTask;
import com.velnoro.viewinterface.BaseInterface;
import com.velnoro.viewinterface.IMyVCView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的豆币界面控制器
 */
public class MyVCPresenter extends AccountTypePresenter implements IMyVCPresenter{
	
	private List<VCRecordModel> mModels;
	private Context mContext;
	private IMyVCView mView;
	
	/**
	 * The activity must implement both BaseInterface and IMyVCView, or these casts throw
	 * ClassCastException.
	 */
	public MyVCPresenter(Activity context){
		super((BaseInterface) context);
		this.mContext=context;
		mView=(IMyVCView)context;
	}

	
	/**
	 * 获取我的豆币信息
	 */
	@Override
	public void getMyVCInfo() {
		//用户类型实例
		AccountTypeModel model = FandouApplication.account.getAccountType();
		// When the type is missing, only the base-class fetch runs; nothing is shown and no record
		// request is made. The account itself must be non-null, since it is dereferenced above.
		if(model == null){
			getAccountTypeWithTip(FandouApplication.account.getId());
		}else{
			// The balance gets the coin unit appended, e.g. 120 becomes "120豆币".
			mView.showMyVCInfo(model.getIntegralCount()+"豆币");
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			
			pairs.add(new BasicNameValuePair("memberId", FandouApplication.account.getId()));
			QueueManager
					.getInstance()
					.push(new SimpleAsyncTask("http://wechat.shop.example/wechat/memberApi/searchMemberIntegral",
							pairs,new DefaultHttpExceptionListener(mView,
									new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener() {

										@Override
										public void onDismiss(String type) {
											// Dismissing the error dialog closes the screen;
											// clicking it reruns the whole method, including the
											// balance display.
											mView.finishSelf();
										}

										@Override
										public void onClick(String type) {
											getMyVCInfo();
										}

									})).setonHttpAckListener(new DefaultHttpAckListener(mView){
										@Override
										public void onSuccess(
												SimpleAsyncTask instance,String result) {
											super.onSuccess(instance, result);
											Gson gson=new Gson();
											// The anonymous TypeToken subclass captures the
											// generic type, so Gson builds a List of
											// VCRecordModel.
											Type type = new TypeToken<List<VCRecordModel>>() {
											}.getType();
											mModels= gson.fromJson(result, type);
											// Both a null result and an empty list lead to the "no
											// recharge records" page.
											if(mModels!=null&&mModels.size()!=0){
												VCRecordInfoAdapter adapter=new VCRecordInfoAdapter(mContext,mModels);
												mView.showMyVCDetailInfo(adapter);
											}else{
												mView.showEmptyPage("还没有充值记录");
											}
										}
									}).execute());
		}
	}
}
