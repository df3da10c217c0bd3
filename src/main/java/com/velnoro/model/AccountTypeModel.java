/*
 * Read-only holder for a member's type label, point count and expiry date; it declares getters
 * only and no way to set the fields.
 */
package com.velnoro.model;

/**
 * 会员类型信息(bookApi/searchMemberInfo)
 */
public class AccountTypeModel {

	/**
	 * 普通会员、金卡会员、白金会员
	 */
	private String memberType;
	/**
	 * 豆币数
	 */
	private int integralCount;
	/**
	 * 会员到期日期
	 */
	private String endDate;

	public String getMemberType() {
		return memberType;
	}

	public int getIntegralCount() {
		return integralCount;
	}

	public String getEndDate() {
		return endDate;
	}
}
