/*
 * Manages the saved-collection screen from local storage. getMyCollectionInfo reads the whole
 * "collection" table as JSON, keeps the parsed list in mModels and builds an adapter that starts
 * in normal mode. delMode and nomalMode switch that adapter and redraw it. add2Bookcar and
 * deleteCollection look up an item's cateId by its position in mModels, so both need
 * getMyCollectionInfo to have loaded a list first. Adding posts to the server through the queue;
 * deleting removes the database row on a new thread.
 */
package com.velnoro.presenter;

import android.app.Activity;
import android.content.Context;

import com.velnoro.adapter.MyCollectionInfoAdapter;
import com.velnoro.application.FandouApplication;
import com.velnoro.db.DataBaseManager;
import com.velnoro.listener.DefaultHttpAckListener;
import com.velnoro.listener.DefaultHttpExceptionListener;
import com.velnoro.model.BlurbModel;
import com.velnoro.presenterinterface.IMyCollectionPresenter;
import com.velnoro.queue.QueueManager;
import com.velnoro.util.SimpleAsyncTask;
import com.velnoro.viewinterface.IMyCollectionView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyCollectionPresenter implements IMyCollectionPresenter {

	private Context mContext;
	
	private IMyCollectionView mView;
	
	private MyCollectionInfoAdapter mAdapter;
	
	private List<BlurbModel> mModels;
	
	public MyCollectionPresenter(Activity activity) {
		this.mContext=activity;
		this.mView=(IMyCollectionView) activity;
	}
	
	@Override
	public void getMyCollectionInfo() {
		mView.loading();

		// The read runs on the calling thread between loading and endLoading, so the indicator
		// covers it; a null or empty result leads to the empty page.
		String jsonData=DataBaseManager.getInstance().queryAll("collection");
	
		Gson gson=new Gson();
		mModels=gson.fromJson(jsonData, new TypeToken<List<BlurbModel>>(){}.getType());
		if(mModels!=null&&mModels.size()>0){
			mAdapter=new MyCollectionInfoAdapter(mContext,mModels,mView,this);
			mAdapter.setNomalMode();
			mView.showMyCollectionInfo(mAdapter);
		}else{
			mView.showEmptyPage("你还没有收藏记录");
		}
		
		mView.endLoading();

	}
	
	@Override
	public void delMode() {
		// Before any non-empty load there is no adapter, so switching modes does nothing.
		if(mAdapter!=null){
			mAdapter.setDelMode();
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void nomalMode() {
		if(mAdapter!=null){
			mAdapter.setNomalMode();
			mAdapter.notifyDataSetChanged();
		}
	}


	@Override
	public void add2Bookcar(final int position) {
		String cateId=mModels.get(position).getCateId();
		
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("memberId", FandouApplication.account.getId()));
		params.add(new BasicNameValuePair("cateId", cateId));
		
		QueueManager.getInstance().push(new SimpleAsyncTask("http://shop.example/wechat//bookApi/saveBookVehicle", params,
				new DefaultHttpExceptionListener(mView, new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener() {
							
							// Dismissing the error dialog leaves this screen open, unlike the
							// list-loading presenters, which finish their view.
							@Override
							public void onDismiss(String flag) {
								
							}
							
							@Override
							public void onClick(String flag) {
								add2Bookcar(position);
							}
							
						})
				).setonHttpAckListener(new DefaultHttpAckListener(mView){

					@Override
					public void onSuccess(SimpleAsyncTask asyncTask,String data) {
						super.onSuccess(asyncTask,data);
						if(data.equals("ok")){
							mView.showTip("添加成功", null);
						}else if(data.equals("error")){
							mView.showTip("添加失败", null);
						}
					}
					
					
				}).execute());
	}

	@Override
	public void deleteCollection(final int position) {
		final String cateId=mModels.get(position).getCateId();
		
		new Thread(){
			public void run() {
				// Only the database row matching the cateId is removed; this method leaves mModels
				// and the adapter as they are.
				DataBaseManager.getInstance().delete("collection", "cateId=?", new String[]{cateId});
			};
		}.start();
		
	}

	
}
