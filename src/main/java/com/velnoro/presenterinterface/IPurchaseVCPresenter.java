/*
 * Presenter contract that loads recharge options and buys points for a trade number and cost.
 */
package com.velnoro.presenterinterface;

public interface IPurchaseVCPresenter {

	/**
	 * 获取豆币充值信息
	 */
	void getPurchaseVCInfo();

	/**
	 * 购买豆币
	 */
	void purchaseVC(String tradeNumber, double cost);
}
