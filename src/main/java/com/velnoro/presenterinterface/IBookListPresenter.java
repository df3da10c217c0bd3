/*
 * Presenter contract for a paged book list, fed either by recommendations or by a topic id.
 */
package com.velnoro.presenterinterface;

public interface IBookListPresenter {

	/**
	 * 获取推荐图书商品列表
	 */
	void getProRecommendListInfo();
	
	/**
	 * 获取图书列表
	 */
	void getTopicListInfo(String specialId);
	
	public void loadMoreInfo();
	
	/**
	 * 处理图书列表点击事件
	 */
	void getClickIntent(int position);
}
