/*
 * Presenter contract that loads selectable addresses, given an address id from the caller.
 */
package com.velnoro.presenterinterface;

public interface IChooseAddressPresenter {

	/**
	 * 获取可选择的收货地址信息
	 */
	void getChooseAddressInfo(int addressId);
}
