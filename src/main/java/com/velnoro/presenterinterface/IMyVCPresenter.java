/*
 * Presenter contract with one call that loads the member's point information.
 */
package com.velnoro.presenterinterface;

public interface IMyVCPresenter {

	/**
	 * 获取我的豆币信息
	 */
	void getMyVCInfo();
}
