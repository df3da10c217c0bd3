package com.velnoro.viewinterface;

import android.widget.BaseAdapter;

/**
 * Return selection screen view: owned books adapter and the select-all state.
 */
public interface IBookReturnSelectedView extends BaseInterface
{
	void showBookReturnSelectedInfo(BaseAdapter mAdapter);
	void showSelectAll();
	void showUnSelectAll();
}
