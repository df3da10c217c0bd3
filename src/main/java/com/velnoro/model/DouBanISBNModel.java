/*
 * Keeps only the alt_title field of an ISBN lookup response.
 */
package com.velnoro.model;

/**
 * 豆瓣ISBN接口返回的图书信息
 */
public class DouBanISBNModel {

	private String alt_title;

	public String getAlt_title() {
		return alt_title;
	}
}
