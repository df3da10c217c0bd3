/*
 * Presenter contract for sign-up: verifying a phone code and checking whether a phone is already
 * registered.
 */
package com.velnoro.presenterinterface;

public interface IRegisterPresenter {

	/**
	 * 校验验证码
	 */
	void Verify(String phone,String code);
	
	void isHadRegister(String phone);
}
