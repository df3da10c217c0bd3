/*
 * Backs the message screen: a request for messages always shows the empty page with a fixed text
 * and ignores the list view it is given. The constructor requires the activity to implement
 * IMessageView.
 */
package com.velnoro.presenter;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import com.velnoro.presenterinterface.IMessagePresenter;
import com.velnoro.viewinterface.IMessageView;

public class MessagePresenter implements IMessagePresenter {

	@SuppressWarnings("unused")
	private Context mContext;
	
	private IMessageView mView;
	
	public MessagePresenter(Activity activity) {
		this.mContext=activity;
		this.mView=(IMessageView) activity;
	}
	
	
	@Override
	public void getMessageInfo(ListView listView) {
		
		mView.showEmptyPage("不存在系统消息");
	}


	@Override
	public void delMessage(ListView listView,int position) {
		
	}

}
