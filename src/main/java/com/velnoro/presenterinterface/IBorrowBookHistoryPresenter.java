/*
 * Presenter contract that loads borrow history for a status value passed by the caller.
 */
package com.velnoro.presenterinterface;

public interface IBorrowBookHistoryPresenter {

	/**
	 * 获取借阅历史信息
	 */
	void getBorrowBookHistoryInfo(int status);
}
