/*
 * ViewPager.OnPageChangeListener whose three callbacks do nothing, so subclasses such as
 * StickTabPageChangeListener override only the callback they need.
 */
package com.velnoro.listener;

import android.support.v4.view.ViewPager;

/**
 * ViewPager 翻页监听的空实现，子类只重写需要的回调
 */
public class SimpleOnpageChangeListener implements ViewPager.OnPageChangeListener {

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
