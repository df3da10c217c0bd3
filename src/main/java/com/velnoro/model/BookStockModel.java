/*
 * Stock lookup result for one book title, plus a cart entry id that the client sets to link the
 * stock back to its book-cart item.
 */
package com.velnoro.model;

/**
 * 图书库存(bookApi/searchBookCount)
 */
public class BookStockModel {

	/**
	 * 图书条码,为空表示无库存
	 */
	private String bookCode;
	private String bookName;
	private String cateId;
	/**
	 * 对应的借书车条目id,仅在客户端使用
	 */
	private int bookcarId;

	public String getBookCode() {
		return bookCode;
	}

	public String getBookName() {
		return bookName;
	}

	public String getCateId() {
		return cateId;
	}

	public int getBookcarId() {
		return bookcarId;
	}

	public void setBookcarId(int bookcarId) {
		this.bookcarId = bookcarId;
	}
}
