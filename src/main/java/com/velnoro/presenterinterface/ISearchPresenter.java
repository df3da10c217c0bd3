/*
 * Presenter contract with one call that loads the search filter list.
 */
package com.velnoro.presenterinterface;

public interface ISearchPresenter {

	/**
	 * 获取筛选列表
	 */
	void getFilterList();
}
