/*
 * Presenter contract whose single parameterless call loads the user's coupons.
 */
package com.velnoro.presenterinterface;

public interface IMyCouponPresenter {

	/**
	 * 获取优惠券信息
	 */
	void getMyCouponInfo();
}
