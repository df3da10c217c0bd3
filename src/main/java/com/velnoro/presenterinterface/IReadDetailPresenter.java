/*
 * Presenter contract for reading audio: finding it by ISBN, by book id, or by address, playing it,
 * and writing to a database.
 */
package com.velnoro.presenterinterface;

public interface IReadDetailPresenter {

	/**
	 * 根据isbn号获取音频
	 */
	void getAudioByISBN(String isbn);
	
	/**
	 * 根据bid获取音频播放地址; 有喜马拉雅的mp3(xmlymp3)时直接播放它
	 */
	void getAudioByBidAndPlay(String bid,String xmlymp3);
	
	/**
	 * 根据audioId播放音频
	 */
	void getAudioAndPlay(String addr);
	
	void write2DataBase();
}
