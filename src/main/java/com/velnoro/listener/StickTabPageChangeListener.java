/*
 * Page-change listener that, on each page selection, asks the given DynamicHorScrollView to scroll
 * to the selected position; the other callbacks stay empty.
 */
package com.velnoro.listener;

import com.velnoro.view.DynamicHorScrollView;

/**
 * 翻页时让 DynamicHorScrollView 的标签跟随当前页
 */
public class StickTabPageChangeListener extends SimpleOnpageChangeListener {

	private DynamicHorScrollView mScrollView;

	public StickTabPageChangeListener(DynamicHorScrollView mScrollView) {
		super();
		this.mScrollView = mScrollView;
	}

	@Override
	public void onPageSelected(int position) {
		mScrollView.scrollToNext(position);
	}

}
