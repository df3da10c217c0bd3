/*
 * Serializable record of a book a member holds or has returned. The barcode and status come with
 * the data, while the selected flag is set only on the client. The flag is not transient, so a
 * serialized copy keeps the user's selection.
 */
package com.velnoro.model;

import java.io.Serializable;

/**
 * 会员持有或已归还的图书(bookApi/searchMemberBook)
 */
public class MyOwnBookListModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String cateId;
	private String name;
	private String cover;
	private String author;
	/**
	 * 图书条码
	 */
	private String barcode;
	/**
	 * 0 持有,1 已归还
	 */
	private int status;
	/**
	 * 是否勾选,仅在客户端使用
	 */
	private boolean selected;

	public int getId() {
		return id;
	}

	public String getCateId() {
		return cateId;
	}

	public String getName() {
		return name;
	}

	public String getCover() {
		return cover;
	}

	public String getAuthor() {
		return author;
	}

	public String getBarcode() {
		return barcode;
	}

	public int getStatus() {
		return status;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
