/*
 * Book detail screen view: takes a pager adapter for detail titles, a list adapter for audition
 * items, base info as strings including picture URLs, and an unchecked cart item count.
 */
package com.velnoro.viewinterface;

import android.support.v4.app.FragmentPagerAdapter;
import android.widget.BaseAdapter;

public interface IBookInfoView extends BaseInterface
{
	void showBookDetail7Titles(FragmentPagerAdapter mAdapter);
	void showBookBaseInfo(String[] bookPicUrls, String name, String cost, String origprice, String express, String stock, String buzz);
	void showAuditionInfo(BaseAdapter mAdapter);
	void showUnCheckBookCarItemCount(String count);
}
