/*
 * Presenter contract that returns books, given the courier company and tracking number.
 */
package com.velnoro.presenterinterface;

public interface IMyReturningBookPresenter {

	/**
	 * 还书
	 */
	void returnBook(String expressCompany, String expressNo);
}
