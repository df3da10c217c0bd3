/*
 * Book shop screen view: shows filter and shop lists through adapters, plus hot search terms.
 */
package com.velnoro.viewinterface;

import android.widget.BaseAdapter;

public interface IBookShopView extends BaseInterface
{
	void showFilterInfo(BaseAdapter mAdapter);
	void showBookShopInfo(BaseAdapter mAdapter);
	void showHotSearchInfo(String[] hotSearchContents);
}
