/*
 * Presenter contract for password recovery: requesting a phone code, then verifying it.
 */
package com.velnoro.presenterinterface;

public interface IRetrievePWDPresenter {

	/**
	 * 获取手机验证码
	 */
	void getVerifyCode(String phone);
	
	void Verify(String phone,String code);
}
