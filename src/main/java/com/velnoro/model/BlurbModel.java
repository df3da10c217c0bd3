/*
 * Read-only book summary of category id, name, cover, content and author; with no setters, the
 * fields can only be filled by key-based mapping.
 */
package com.velnoro.model;

/**
 * 图书简介,来自服务器(searchBooksByLabel、specialManagerView)
 * 或本地收藏表collection,字段名与表的列名一致
 */
public class BlurbModel {

	private String cateId;
	private String name;
	private String cover;
	private String content;
	private String author;

	public String getCateId() {
		return cateId;
	}

	public String getName() {
		return name;
	}

	public String getCover() {
		return cover;
	}

	public String getContent() {
		return content;
	}

	public String getAuthor() {
		return author;
	}
}
