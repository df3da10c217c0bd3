/*
 * Draws a centred row of page indicator bars, one per page, with the current page in black and the
 * rest light grey. Callers set the page count, then pass the parent width so the row is centred.
 */
package com.velnoro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.velnoro.util.ViewUtil;

public class PageSelector extends View {

	private Paint mPaint;
	private final int Padding = 10;
	private int pageCount = 0;
	private int currentSelect = 0;
	private final String DEFAULT_COLOR = "#eeeeee";
	private final String SELECT_COLOR = "#000000";
	private int where2draw;
	private int rectWidht ;
	private int rectHeight =10;
	public PageSelector(Context context,AttributeSet attributeSet){
		super(context, attributeSet);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.parseColor(DEFAULT_COLOR));
		rectWidht = ViewUtil.getScreenWidth()/20;
		rectHeight = ViewUtil.getScreenHeight() /128;
	}
	/**
	 * 
	 * @param w :父布局宽度
	 */
	public void setCompontWidht(int w){
		// Reads pageCount, so setPageCount must come first; e.g. width 1080, five pages and
		// 54-pixel bars start at 540 - 2 * 54 = 432, with the count halved as an integer.
		where2draw = w/2 - pageCount/2 * rectWidht ;
		invalidate();
	}
	public void setPageCount(int pageCount){
		this.pageCount = pageCount;
	}	
	public int getPageCount(){
		return this.pageCount;
	}
	
	public void setCurrentSelect(int index){
		this.currentSelect = index;
		invalidate();
	}
	
	

	@Override
	protected void onDraw(Canvas canvas) {
		int left = where2draw;
		int top = Padding;
		int right = where2draw + rectWidht;
		int bottom = rectHeight + Padding;
		for (int i =0; i < pageCount ; i++) {		
			if(i == currentSelect)
				mPaint.setColor(Color.parseColor(SELECT_COLOR));		
			canvas.drawRect(left, top, right, bottom, mPaint);
			// The colour is reset after every bar so only the selected one is black.
			mPaint.setColor(Color.parseColor(DEFAULT_COLOR));
			left = right + Padding;
			right = left + rectWidht ;
		}
	}
}
