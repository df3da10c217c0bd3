/*
 * One point-change entry with remark, date and signed amount; a positive value is a gain and a
 * negative one is a spend.
 */
package com.velnoro.model;

/**
 * 豆币收支记录(memberApi/searchMemberIntegral)
 */
public class VCRecordModel {

	private String remark;
	private String createDate;
	/**
	 * 豆币变化数,带正负号
	 */
	private int fraction;

	public String getRemark() {
		return remark;
	}

	public String getCreateDate() {
		return createDate;
	}

	public int getFraction() {
		return fraction;
	}
}
