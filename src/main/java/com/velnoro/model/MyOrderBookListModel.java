/*
 * One book inside an order, keeping only its category id and cover.
 */
package com.velnoro.model;

/**
 * 订单中的图书,包含在MyOrderModel的bookList中
 */
public class MyOrderBookListModel {

	private String cateId;
	private String cover;

	public String getCateId() {
		return cateId;
	}

	public String getCover() {
		return cover;
	}
}
