/*
 * Presenter contract with one call that loads wallet information.
 */
package com.velnoro.presenterinterface;

public interface IMyWalletPresenter {

	/**
	 * 获取我的钱包信息
	 */
	void getMyWalletInfo();
}
