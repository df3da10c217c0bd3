/*
 * Presenter contract whose single parameterless call loads the user's orders.
 */
package com.velnoro.presenterinterface;

public interface IMyOrderPresenter {

	/**
	 * 获取我的订单信息
	 */
	void getMyOrderInfo();
}
