/*
 * Presenter contract with a single call that loads the member's saved addresses.
 */
package com.velnoro.presenterinterface;

public interface IMyAddressPresenter {

	/**
	 * 获取我的收货地址信息
	 */
	void getMyAddressInfo();
}
