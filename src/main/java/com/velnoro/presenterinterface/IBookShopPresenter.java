/*
 * Presenter contract that loads book shop content and the filter labels as separate calls.
 */
package com.velnoro.presenterinterface;

public interface IBookShopPresenter {

	/**
	 * 获取书城信息
	 */
	void getBookShopInfo();

	/**
	 * 获取筛选标签信息
	 */
	void getFliterInfo();
}
