/*
 * Presenter contract with one call that checks a mobile number and password.
 */
package com.velnoro.presenterinterface;

public interface ILoginPresenter {

	/**
	 * 登陆校验
	 */
	void verify(String mobile,String password);
}
