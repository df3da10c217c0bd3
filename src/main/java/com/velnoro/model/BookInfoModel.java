/*
 * Read-only book detail: bibliographic fields, stock count, a table of contents string, an audio
 * address prefix with a language bit mask, and the comment list. No field has a setter, so all of
 * them are filled by mapping and read through getters.
 */
package com.velnoro.model;

import java.util.List;

/**
 * 图书详情(bookApi/bookMobileView、bookApi/searchBookByCode)
 */
public class BookInfoModel {

	private String cateID;
	private String name;
	private String cover;
	private double price;
	/**
	 * 库存
	 */
	private int count;
	private String author;
	private String content;
	private String publish;
	private String translator;
	private int page;
	/**
	 * 目录,以&lt;br/&gt;分隔
	 */
	private String cataLog;
	/**
	 * 音频地址前缀
	 */
	private String mp3;
	/**
	 * 音频语言的位标志,见C.AUDIO_LANGUAGEVALUES
	 */
	private int mp3Type;
	/**
	 * Stays null when the data carries no comment list, so check it before iterating.
	 */
	private List<BookCommentModel> commentList;

	public String getCateID() {
		return cateID;
	}

	public String getName() {
		return name;
	}

	public String getCover() {
		return cover;
	}

	public double getPrice() {
		return price;
	}

	public int getCount() {
		return count;
	}

	public String getAuthor() {
		return author;
	}

	public String getContent() {
		return content;
	}

	public String getPublish() {
		return publish;
	}

	public String getTranslator() {
		return translator;
	}

	public int getPage() {
		return page;
	}

	/**
	 * Returned as stored; splitting on the break tag is left to the caller.
	 */
	public String getCataLog() {
		return cataLog;
	}

	public String getMp3() {
		return mp3;
	}

	public int getMp3Type() {
		return mp3Type;
	}

	public List<BookCommentModel> getCommentList() {
		return commentList;
	}
}
