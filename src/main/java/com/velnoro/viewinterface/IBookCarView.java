/*
 * Book cart screen view: receives the list adapter, select-all state, selected count and total
 * price, and opens order determination with the selected books.
 */
package com.velnoro.viewinterface;

import android.widget.BaseAdapter;

import com.velnoro.model.BookCarModel;

import java.util.List;

public interface IBookCarView extends BaseInterface
{
	void showBookcarInfo(BaseAdapter mAdapter);
	void showSelectedAll();
	void showNotSelectedAll();
	void showSelectedCount(int count);
	void showPriceTag(double totalPrice);
	void toOrderDeteminationIntent(List<BookCarModel> selectedBooks);
}
