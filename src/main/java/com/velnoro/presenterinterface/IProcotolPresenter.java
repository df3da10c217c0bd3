/*
 * Presenter contract whose single parameterless call loads the current user's agreement.
 */
package com.velnoro.presenterinterface;

public interface IProcotolPresenter {

	/**
	 * 获取当前用户的协议
	 */
	void getProcotolInfo();
}
