/*
 * Purchasable membership card read from a text asset and typed as a BaseModel, so it can share an
 * order list with cart books. Deposit, annual fee, validity and total are whole numbers. totalCost
 * is stored as given and is not computed from deposit and cost here.
 */
package com.velnoro.model;

/**
 * 会员卡类型,来自assets/membertype.txt
 */
public class MemberTypeModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	/**
	 * 0 金卡,1 白金卡,见C.MEMTYPE_TYPE_GOLDCARD/C.MEMTYPE_TYPE_DIAMONDCARD
	 */
	private int type;
	/**
	 * 金卡会员、白金会员,与AccountTypeModel的memberType一致
	 */
	private String title;
	/**
	 * 会员权益
	 */
	private String right;
	/**
	 * 简介
	 */
	private String brief;
	/**
	 * 押金
	 */
	private int deposit;
	/**
	 * 年费
	 */
	private int cost;
	/**
	 * 有效期
	 */
	private int expiryData;
	/**
	 * 合计费用
	 */
	private int totalCost;

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getRight() {
		return right;
	}

	public String getBrief() {
		return brief;
	}

	public int getDeposit() {
		return deposit;
	}

	public int getCost() {
		return cost;
	}

	public int getExpiryData() {
		return expiryData;
	}

	public int getTotalCost() {
		return totalCost;
	}
}
