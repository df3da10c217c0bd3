/*
 * Presenter contract for the password step, serving both new accounts and password resets by
 * phone.
 */
package com.velnoro.presenterinterface;

public interface ISetPasswordPresenter {

	/**
	 * 注册
	 */
	void register(String phone,String password);
	
	/**
	 * 找回密码
	 */
	void retrievePWD(String phone,String password);
}
