/*
 * ISBN screen view: receives a side bar target string and an adapter for ISBN results.
 */
package com.velnoro.viewinterface;

import android.widget.BaseAdapter;

public interface IISBNView extends BaseInterface
{
	void showSideBarInfo(String target);
	void showISBNinfo(BaseAdapter mAdapter);
}
