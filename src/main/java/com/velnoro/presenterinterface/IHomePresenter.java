/*
 * Presenter contract for the home screen: auto login, gallery and topic loading, plus cover and
 * goods lookups by topic position.
 */
package com.velnoro.presenterinterface;

public interface IHomePresenter {


	/**
	 * 自动登录
	 */
	void loginAuto();

	/**
	 * 获取画廊导航栏相关
	 */
	void getGalleryInfo();
	
	/**
	 * 获取专题
	 */
	void getTopicInfo();

	/**
	 * 获取专题图文信息
	 */
	void getSpecialCover(int position);

	/**
	 * 获取专题商品信息
	 */
	void getSpecialTopic(int position);

}
