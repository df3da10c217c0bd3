/*
 * Rank screen view: builds tabs from catalogue models and fills their content through a fragment
 * pager adapter.
 */
package com.velnoro.viewinterface;

import android.support.v4.app.FragmentPagerAdapter;

import com.velnoro.model.CatelogModel;

import java.util.List;

public interface IBookRankView extends BaseInterface
{
	void showTabInfo(List<CatelogModel> catelogs);
	void showTabContentInfo(FragmentPagerAdapter mAdapter);
}
