package com.velnoro.viewinterface;

import android.widget.BaseAdapter;

/**
 * Book list screen view: shows the list and opens book info by cateId.
 */
public interface IBookListView extends BaseInterface
{
	void showBookListInfo(BaseAdapter mAdapter);
	void toBookInfoActivity(String cateId);
}
