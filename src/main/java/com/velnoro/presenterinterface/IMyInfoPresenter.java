/*
 * Presenter contract whose single parameterless call loads the user's own information.
 */
package com.velnoro.presenterinterface;

public interface IMyInfoPresenter {

	void getMyInfo();
}
