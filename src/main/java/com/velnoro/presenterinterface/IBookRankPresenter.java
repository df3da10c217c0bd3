/*
 * Presenter contract whose only call loads the ranking tab information.
 */
package com.velnoro.presenterinterface;

public interface IBookRankPresenter {

	/**
	 * 设置排行榜信息
	 */
	void getTabInfo();
}
