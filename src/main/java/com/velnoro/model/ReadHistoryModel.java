/*
 * Serializable listening-history entry made of audio id, image, name and mp3 address, read through
 * getters only.
 */
package com.velnoro.model;

import java.io.Serializable;

/**
 * 收听记录,来自本地数据库表readhistory,字段名与表的列名一致
 */
public class ReadHistoryModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 音频id
	 */
	private String bid;
	private String img;
	private String name;
	/**
	 * 喜马拉雅的mp3地址,自有音频为空
	 */
	private String xmlymp3;

	public String getBid() {
		return bid;
	}

	public String getImg() {
		return img;
	}

	public String getName() {
		return name;
	}

	public String getXmlymp3() {
		return xmlymp3;
	}
}
