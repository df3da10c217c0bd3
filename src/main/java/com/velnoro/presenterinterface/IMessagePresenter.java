/*
 * Presenter contract that loads messages into a given ListView and deletes one by position.
 */
package com.velnoro.presenterinterface;

import android.widget.ListView;

public interface IMessagePresenter {

	/**
	 * 获取消息信息
	 */
	void getMessageInfo(ListView moreLv);
	
	void delMessage(ListView moreLv,int deletePosition);
}
