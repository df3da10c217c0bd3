/*
 * Bookcase view: own books or an empty tip, and read history, through adapters.
 */
package com.velnoro.viewinterface;

import android.widget.BaseAdapter;

public interface IBookcaseView extends BaseInterface
{
	void showOwnBook(BaseAdapter mAdapter);
	void showOwnBookEmptyTip();
	void showReadHistory(BaseAdapter mAdapter);
}
