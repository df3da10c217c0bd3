package com.velnoro.listener;

import android.support.v4.view.ViewPager;

import com.velnoro.view.DynamicHorScrollView;

/**
 * 翻页时让 DynamicHorScrollView 的标签跟随当前页
 */
public class StickTabPageChangeListener implements ViewPager.OnPageChangeListener {

	private DynamicHorScrollView mScrollView;

	public StickTabPageChangeListener(DynamicHorScrollView mScrollView) {
		super();
		this.mScrollView = mScrollView;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		mScrollView.scrollToNext(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
