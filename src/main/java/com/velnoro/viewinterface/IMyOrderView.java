/*
 * Order screen view: its list content arrives as a BaseAdapter.
 */
package com.velnoro.viewinterface;

import android.widget.BaseAdapter;

public interface IMyOrderView extends BaseInterface
{
	void showMyOrderInfo(BaseAdapter mAdapter);
}
