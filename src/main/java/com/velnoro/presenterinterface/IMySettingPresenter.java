/*
 * Presenter contract for settings actions: logout, cache clearing and update checking.
 */
package com.velnoro.presenterinterface;

public interface IMySettingPresenter {

	/**
	 * 退出当前登录
	 */
	void logOut();
	
	/**
	 * 清除缓存
	 */
	void ClearBuffer();
	
	/**
	 * 检查更新
	 */
	void checkedUpdate();
}
