/*
 * Presenter contract for a bookcase showing owned books filtered by an int status and the reading
 * history, with a normal mode and an edit mode for removing history entries.
 */
package com.velnoro.presenterinterface;

public interface IBookcasePresenter {

	/**
	 * 获取书柜图书信息
	 */
	void getOwnBookInfo(int bookStatus);
	
	/**
	 * 获取阅读记录
	 */
	void getReadHistoryInfo();
	
	/**
	 * 切换至正常模式
	 */
	void nomalMode();
	
	/**
	 * 切换至编辑模式
	 */
	void editMode();
	
	/**
	 * 清除阅读记录
	 */
	void clearReadHistory();
	
	/**
	 * 删除指定位置信息
	 */
	void deleteReadHistoryByPosition(int position);
}
