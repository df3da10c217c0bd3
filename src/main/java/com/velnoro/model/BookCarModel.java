/*
 * Book-cart entry with prices as received and a selected flag changed only on the client. The
 * category id decides grouping: an id starting with E is an English book, and every other id,
 * including null, is Chinese. The same test drives both the section title and the numeric group
 * key, so the two always agree.
 */
package com.velnoro.model;

/**
 * 借书车中的图书(bookApi/bookVehicleManager)
 */
public class BookCarModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	private int id;
	private String cateID;
	private String name;
	private String cover;
	private double price;
	private double borrowPrice;
	private double totalPrice;
	/**
	 * 是否勾选,仅在客户端使用
	 */
	private boolean selected;

	public int getId() {
		return id;
	}

	public String getCateID() {
		return cateID;
	}

	public String getName() {
		return name;
	}

	public String getCover() {
		return cover;
	}

	public double getPrice() {
		return price;
	}

	public double getBorrowPrice() {
		return borrowPrice;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * 是否英文图书:cateID以E开头
	 */
	private boolean isEnglish() {
		return cateID != null && cateID.startsWith("E");
	}

	/**
	 * 分类标题:英文图书排在前面,其余为中文图书
	 */
	public String getSelfCatelogTitle() {
		return isEnglish() ? "英文图书" : "中文图书";
	}

	/**
	 * 分类的字母(E 英文图书,C 中文图书),作为列表的分组号
	 */
	public int getCategoryAscii() {
		// Returns 69 for English and 67 for Chinese, the char codes of E and C.
		return isEnglish() ? (int) 'E' : (int) 'C';
	}
}
