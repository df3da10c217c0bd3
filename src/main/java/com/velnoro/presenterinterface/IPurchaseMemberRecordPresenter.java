/*
 * Presenter contract whose single parameterless call loads the membership purchase records.
 */
package com.velnoro.presenterinterface;

public interface IPurchaseMemberRecordPresenter {

	/**
	 * 获取购买会员记录信息
	 */
	void getPurchaseMemberRecord();
}
