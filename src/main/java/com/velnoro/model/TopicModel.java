/*
 * Topic entry with a numeric id, a title and a logo image address, read-only.
 */
package com.velnoro.model;

/**
 * 专题(bookApi/specialManager)
 */
public class TopicModel {

	private int id;
	private String title;
	private String logo;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getLogo() {
		return logo;
	}
}
