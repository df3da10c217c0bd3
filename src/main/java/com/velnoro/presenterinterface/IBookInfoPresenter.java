package com.velnoro.presenterinterface;

public interface IBookInfoPresenter {

	/**
	 * 设置图书基本信息
	 * @param cateId 图书的cateId
	 */
	void getBookBaseInfo(String cateId);
	
	/**
	 * 获取图书详细信息
	 */
	void getBookDetailInfo();
	
	/**
	 * 图书加入购物车
	 */
	void add2BookCar();
	
	/**
	 * 图书收藏
	 */
	void collection();
	
	/**
	 * 图书试读
	 */
	void getAuditionInfo();
	
	/**
	 * 开始播放
	 */
	void startAudition(String audioId);
	
	/**
	 * 暂停播放
	 */
	void stopAudition();
}
