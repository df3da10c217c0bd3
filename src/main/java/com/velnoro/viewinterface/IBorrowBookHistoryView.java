package com.velnoro.viewinterface;

import android.widget.BaseAdapter;

/**
 * Borrow history screen view: displays the returned books through the supplied adapter.
 */
public interface IBorrowBookHistoryView extends BaseInterface
{
	void showBorrowBookHistoryInfo(BaseAdapter mAdapter);
}
