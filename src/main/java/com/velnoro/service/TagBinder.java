/*
 * Pairs a string tag with a Binder so that QueueManager can store binders and look them up by tag.
 */
package com.velnoro.service;

import android.os.Binder;

public class TagBinder {
	private String tag;
	private Binder binder;

	public TagBinder(String tag, Binder binder) {
		this.tag = tag;
		this.binder = binder;
	}

	public String getTag() {
		return tag;
	}

	public Binder getBinder() {
		return binder;
	}

}
