/*
 * Read-only order summary with its books, total price, freight and item count; prices are float
 * and the count is int.
 */
package com.velnoro.model;

import java.util.List;

/**
 * 我的订单(bookApi/memberBookOrderManager)
 */
public class MyOrderModel {

	private List<MyOrderBookListModel> bookList;
	private float totalPrice;
	/**
	 * 运费
	 */
	private float freight;
	private int count;

	public List<MyOrderBookListModel> getBookList() {
		return bookList;
	}

	public float getTotalPrice() {
		return totalPrice;
	}

	public float getFreight() {
		return freight;
	}

	public int getCount() {
		return count;
	}
}
