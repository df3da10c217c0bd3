/*
 * Collection screen view: its list content arrives as a BaseAdapter.
 */
package com.velnoro.viewinterface;

import android.widget.BaseAdapter;

public interface IMyCollectionView extends BaseInterface
{
	void showMyCollectionInfo(BaseAdapter mAdapter);
}
