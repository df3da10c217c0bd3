package com.velnoro.viewinterface;

import android.widget.BaseAdapter;

/**
 * Search screen view: shows the filter list through the supplied adapter.
 */
public interface ISearchView extends BaseInterface
{
	void showFilterList(BaseAdapter mAdapter);
}
