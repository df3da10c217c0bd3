/*
 * A single-line, centred text tag padded on all sides by one eightieth of the screen width,
 * switched between a selected look (white text on a fill background) and an unselected look (black
 * text on a holder background).
 */
package com.velnoro.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.util.ViewUtil;

public class TagView extends TextView
{
	private final int PADDING;
	
	public TagView(Context context)
	{
		super(context);
		PADDING=Math.round(ViewUtil.getScreenWidth()/80f);
		setPadding(PADDING, PADDING, PADDING, PADDING);
		setSingleLine(true);
		ViewGroup.MarginLayoutParams lp=new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(lp);
	}
	
	/**
	 * Also resets colour, gravity and size on each call; setTextSize(float) takes scaled pixels.
	 */
	public void setText(String text, float size)
	{
		setText(text);
		setTextColor(getResources().getColor(R.color.common_fill));
		setGravity(Gravity.CENTER);
		setTextSize(size);
	}
	
	/**
	 * 取消选中
	 */
	public void setUnselected()
	{
		setTextColor(Color.BLACK);
		setBackgroundResource(R.drawable.view_search_holder);
	}
	
	/**
	 * 选中
	 */
	public void setSelected()
	{
		setTextColor(Color.WHITE);
		setBackgroundResource(R.drawable.view_common_fill);
	}
}
