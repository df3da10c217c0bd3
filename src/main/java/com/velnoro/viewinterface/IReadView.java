/*
 * Read screen view: shows or hides a no-more-info tip and shows read history through an adapter.
 */
package com.velnoro.viewinterface;

import android.widget.BaseAdapter;

public interface IReadView extends BaseInterface
{
	void showNoMoreInfoTip();
	void hidNomoreInfoTip();
	void showReadHistory(BaseAdapter mAdapter);
}
