/*
 * Handles the settings screen's actions: clearing the image caches, logging out, checking for a
 * newer app version and starting the download of the update. Each action reports back through the
 * view interface. That view is also cast to Context to start the download service, so it must be
 * an Android Context. checkedUpdate stores the parsed version info in mModel, and
 * updateFileDownload reads it, so a download can only start after a successful check that the user
 * confirms.
 */
package com.velnoro.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velnoro.application.FandouApplication;
import com.velnoro.listener.DefaultHttpAckListener;
import com.velnoro.listener.DefaultHttpExceptionListener;
import com.velnoro.model.VersionModel;
import com.velnoro.presenterinterface.IMySettingPresenter;
import com.velnoro.queue.Message;
import com.velnoro.queue.NotifyManager;
import com.velnoro.queue.QueueManager;
import com.velnoro.service.DownLoadService;
import com.velnoro.util.AppUtil;
import com.velnoro.util.SharedPrefenceUtil;
import com.velnoro.util.SimpleAsyncTask;
import com.velnoro.view.TipDialog;
import com.velnoro.viewinterface.IMySettingView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MySettingPresenter implements IMySettingPresenter {
	
	private IMySettingView mView;
	/**
	 * Latest version info parsed by checkedUpdate; it stays null until a check succeeds and is
	 * read by updateFileDownload.
	 */
	private VersionModel mModel;
	
	public MySettingPresenter(IMySettingView view) {
		this.mView = view;
	}

	/**
	 * 清楚缓存
	 */
	@Override
	public void ClearBuffer() {
		//清楚所有图片缓存数据
		ImageLoader.getInstance().clearDiskCache();
		// Both the disk and memory caches of the image loader are cleared, so neither keeps old
		// images.
		ImageLoader.getInstance().clearMemoryCache();
		mView.showTip("操作成功",null);
	}

	/**
	 * 退出登录
	 */
	@Override
	public void logOut() {
		//清除内存中的用户Model
		FandouApplication.account = null;
		//清除SharedPreference
		SharedPrefenceUtil.getInstance().clear("SHARED_TAG_USERNAME");
		//发出广播
		QueueManager.getInstance().registerMessage(new Message("MESSAGE_LOGOUT", null));
		NotifyManager.getInstance().notifiyAllFragment();
		
		// Clicking and dismissing the tip both go to the Me page, so the user leaves settings
		// either way.
		mView.showTip("登出成功", new TipDialog.onActionClickListener() {
			
			@Override
			public void onClickAction(int label) {
				//跳转至我的页面
				mView.toMeIntent();
			}
			
			@Override
			public void onDismissAction() {
				mView.toMeIntent();
				
			}
		});
	}

	/**
	 * 检查版本更新
	 */
	@Override
	public void checkedUpdate() {
		QueueManager.getInstance().push(new SimpleAsyncTask("https://wechat.shop.example/wechat/wechatImages/appres/version/applibrary/version", null, new DefaultHttpExceptionListener(mView, new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener() {
			
			@Override
			public void onDismiss(String type) {
			}
			
			@Override
			public void onClick(String type) {
				// Clicking the error dialog retries the whole check; dismissing it does nothing.
				checkedUpdate();
			}
		}))
	.setonHttpAckListener(new DefaultHttpAckListener(mView){
		/* (non-Javadoc)
		 * @see com.velnoro.listener.DefaultHttpAckListener#onSuccess(com.velnoro.util.SimpleAsyncTask, java.lang.String)
		 */
		@Override
		public void onSuccess(SimpleAsyncTask instance, String result) {
			super.onSuccess(instance, result);
			mModel = new Gson().fromJson(result, VersionModel.class);
			if(mModel != null){
				// Versions are compared as integers: with a server version of 12 and an installed
				// 11, 11 < 12 shows the download prompt; an equal or higher installed version
				// shows the up-to-date tip.
				int version = mModel.getVersion().intValue();
				int currentVersion = AppUtil.getApplicationVersion();
				if (currentVersion < version) {
					mView.showExtraTip("取消", "确定", "发现新版本，是否下载", new TipDialog.onActionClickListener() {

						@Override
						public void onDismissAction() {

						}

						@Override
						public void onClickAction(int label) {
							// Only label 1 starts the download; any other label just closes the
							// prompt.
							if(label==1){
								updateFileDownload();
							}
						}
					});
				} else {
					mView.showSimpleTip("确定", "当前为最新版本", null);
				}
			}

		}
	}).execute());
	}

	/**
	 * 下载更新apk
	 */
	public void updateFileDownload() {
		// mModel must be non-null here, which holds when this is reached from the confirm prompt
		// after a successful check.
		QueueManager.getInstance().registerMessage(new Message("TAG_MSG_2OWNBOOK_ACTIVITY", mModel.getUrl()));
		Intent intent_service = new Intent((Context)mView, DownLoadService.class);
		Bundle updateBundle = new Bundle();
		// The whole version model goes to DownLoadService as a serializable extra under the key
		// "EXTRA".
		updateBundle.putSerializable("EXTRA",mModel);
		intent_service.putExtras(updateBundle);
		((Context)mView).startService(intent_service);
	}

}
