/*
 * Presenter contract with one lookup of book information from an ISBN string.
 */
package com.velnoro.presenterinterface;

public interface IISBNPresenter {

	/**
	 * 根据ISBN号获取信息
	 */
	void getISBNinfo(String isbn);
}
