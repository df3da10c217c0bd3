/*
 * Presenter contract for search history: loading it or removing all of it.
 */
package com.velnoro.presenterinterface;

public interface IPreSearchPresenter {
	
	/**
	 * 获取历史搜索
	 */
	void getSearchHistory();
	
	/**
	 * 全部删除
	 */
	void clearAllHistory();
}
