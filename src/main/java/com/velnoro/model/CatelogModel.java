/*
 * Category label with id and name, built either empty through the no-argument constructor or
 * directly from both values.
 */
package com.velnoro.model;

/**
 * 图书分类标签(bookApi/getLabel)
 */
public class CatelogModel {

	private int id;
	private String name;

	public CatelogModel() {
	}

	public CatelogModel(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
