package com.velnoro.presenterinterface;

public interface IReadDetailPresenter {

	/**
	 * 根据isbn号获取音频
	 */
	void getAudioByISBN(String isbn);
	
	/**
	 * 根据bookId和chapterId获取音频播放地址
	 */
	void getAudioByBidAndPlay(String bookId,String chapterId);
	
	/**
	 * 根据audioId播放音频
	 */
	void getAudioAndPlay(String addr);
	
	void write2DataBase();
}
