/*
 * Presenter contract that loads returnable books, selects or clears all of them, and returns the
 * books currently selected.
 */
package com.velnoro.presenterinterface;

import com.velnoro.model.MyOwnBookListModel;

import java.util.List;

public interface IBookReturnSelectedPresenter {

	/**
	 * 获取可归还的图书信息
	 */
	void getBookReturnSelectedInfo();

	/**
	 * 控制全选和全不选操作
	 */
	void selectAll();

	void unSelectAll();

	/**
	 * 获取选中要归还的图书
	 */
	List<MyOwnBookListModel> getReturnBookList();
}
