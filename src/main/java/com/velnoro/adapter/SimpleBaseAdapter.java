/*
 * Abstract BaseAdapter that returns no item object and uses each row's position as its id, so
 * subclasses supply only getCount and getView.
 */
package com.velnoro.adapter;

import android.widget.BaseAdapter;

/**
 * 简单的适配器基类，子类只需实现 getCount 和 getView
 */
public abstract class SimpleBaseAdapter extends BaseAdapter {

	public SimpleBaseAdapter() {
		super();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
