/*
 * Single book comment carrying a creation date string and content, read through getters only.
 */
package com.velnoro.model;

/**
 * 图书评论,包含在BookInfoModel的commentList中
 */
public class BookCommentModel {

	private String createDate;
	private String content;

	public String getCreateDate() {
		return createDate;
	}

	public String getContent() {
		return content;
	}
}
