/*
 * Presenter contract for a cart list: loading, bulk selection, deletion, borrowing.
 */
package com.velnoro.presenterinterface;

public interface IBookCarPresenter {

	/**
	 * 查询购物车信息
	 */
	void getBookCarInfo();
	
	/**
	 * 控制全选和全不选操作
	 */
	void selectAll();
	
	void unSelectAll();
	
	void delete(int ids,int locatedPosition);
	
	void borrow();
}
