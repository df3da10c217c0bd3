/*
 * A ViewPager that, once given a DynamicHorScrollView, keeps it and installs a
 * StickTabPageChangeListener built from that view as its page change listener; before
 * setDynamicHorScrollView is called, no such listener is set.
 */
package com.velnoro.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.velnoro.listener.StickTabPageChangeListener;

public class StickTabViewPager extends ViewPager
{
	private DynamicHorScrollView mScrollView;
	
	public StickTabViewPager(Context context)
	{
		this(context, null);
	}

	public StickTabViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	/**
	 * 设置HorScrollView
	 * @param mScrollView
	 */
	public void setDynamicHorScrollView(DynamicHorScrollView mScrollView)
	{
		this.mScrollView=mScrollView;
		setOnPageChangeListener(new StickTabPageChangeListener(mScrollView));
	}
}
