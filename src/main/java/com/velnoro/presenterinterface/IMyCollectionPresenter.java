/*
 * Presenter contract for a favourites list, with an edit mode, deletion by position, and adding an
 * entry to the cart.
 */
package com.velnoro.presenterinterface;

public interface IMyCollectionPresenter {

	/**
	 * 获取我的收藏信息
	 */
	void getMyCollectionInfo();
	
	/**
	 * 加入书包
	 */
	void add2Bookcar(int position);
	
	/**
	 * 切换至编辑模式
	 */
	void delMode();
	
	/**
	 * 切换至正常状态
	 */
	void nomalMode();
	
	void deleteCollection(int position);
}
