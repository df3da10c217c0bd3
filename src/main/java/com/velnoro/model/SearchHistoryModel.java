/*
 * One saved search keyword, exposed through a single getter.
 */
package com.velnoro.model;

/**
 * 搜索记录,来自本地数据库表searchhistory
 */
public class SearchHistoryModel {

	private String name;

	public String getName() {
		return name;
	}
}
