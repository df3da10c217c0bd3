/*
 * Draws a pill-shaped on/off switch whose knob slides one pixel per step to the other end, then
 * flips the on state and tells the listener. The size is fixed from the screen dimensions in the
 * constructor and reported by onMeasure. drawX, the knob centre, is the only moving value onDraw
 * reads for both the knob and the fill. A touch posts the step runnable while isAnimationEnd is
 * true, while setSelectorStatus jumps straight to either end without calling the listener.
 */
package com.velnoro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velnoro.R;
import com.velnoro.util.ViewUtil;

/**
 * 开关view
 */
public class SelectorView extends View
{
	private final int DELAY=10;
	private final int PADDINT=3;
	private final int OFFSET=3;
	private final int reqWidth;
	private final int reqHeight;
	private final int radius;
	private boolean isOn;
	private boolean isAnimationEnd;
	private int initalPosition;
	private int finalPosition;
	private int drawX;
	private Paint mPaint;
	private onCheckedChangeListener mListener;
		
	public SelectorView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Width is a ninth of the screen width and height a thirtieth of the screen height; e.g. a
		// 1080x1920 screen gives 120x64 and a radius of 32.
		reqWidth=Math.round(ViewUtil.getScreenWidth()/9f);
		reqHeight=Math.round(ViewUtil.getScreenHeight()/30f);
		radius=reqHeight/2;
		isAnimationEnd=true;
		
		mPaint=new Paint();
		mPaint.setAntiAlias(true);
		// The knob centre runs from radius to reqWidth-radius so the circle stays inside the
		// width; with 120x64 that is 32 to 88, i.e. 56 steps of DELAY ms.
		initalPosition=radius;
		finalPosition=reqWidth-radius;
		drawX=initalPosition;
	}
	
	public void setOnCheckedChangeListener(onCheckedChangeListener mListener)
	{
		this.mListener=mListener;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Ignores the parent's measure specs and always takes the size fixed in the constructor.
		setMeasuredDimension(reqWidth, reqHeight);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if(isAnimationEnd)
			postDelayed(new myRunnable(), DELAY);
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		//边框
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(getResources().getColor(R.color.common_bg));
		mPaint.setStrokeWidth(PADDINT);
		
		RectF rectF_bg=new RectF(PADDINT, PADDINT, getMeasuredWidth()-PADDINT, getMeasuredHeight()-PADDINT);
		canvas.drawRoundRect(rectF_bg, radius, radius, mPaint);
		
		//填充的背景
		mPaint.setStrokeWidth(1);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(getResources().getColor(R.color.common_fill));
		
		// The fill spans from the left edge to just past the knob centre, so it grows as drawX
		// moves right.
		RectF rectF_sign=new RectF(PADDINT, PADDINT, drawX+PADDINT, getMeasuredHeight()-PADDINT);
		canvas.drawRoundRect(rectF_sign, radius, radius, mPaint);
		
		//按钮
		mPaint.setColor(getResources().getColor(R.color.common_bg));
		// The centre's y is radius, half of reqHeight, so the knob sits vertically centred.
		canvas.drawCircle(drawX, radius, radius, mPaint);
	}
	
	/**
	 * 获取当前选择器的状态
	 * @return
	 */
	public boolean isSelectorOn()
	{
		return isOn;
	}
	
	/**
	 * 设置选择器的状态（无动画）
	 * @param isSelected
	 */
	public void setSelectorStatus(boolean isSelected)
	{
		isOn=isSelected;
		if(isOn)
		{
			// Jumps to the end point without posting the runnable, so no listener call is made.
			drawX=finalPosition;
			invalidate();
		}
		else
		{
			drawX=initalPosition;
			invalidate();
		}
	}
	
	/**
	 * 切换动画：每次移动一个像素，到达终点后切换状态并通知监听器
	 */
	private class myRunnable implements Runnable
	{
		@Override
		public void run()
		{
			if(!isOn)
			{
				// isOn keeps the starting state during the slide and is flipped only on arrival,
				// so every step keeps the same direction until drawX equals the end point.
				if(drawX!=finalPosition)
				{
					isAnimationEnd=false;
					drawX++;
					postInvalidate();
					postDelayed(this, DELAY);
				}
				else
				{
					isOn=true;
					isAnimationEnd=true;
					if(mListener!=null)
						mListener.onCheck(isOn);
				}
			}
			else
			{
				if(drawX!=initalPosition)
				{
					isAnimationEnd=false;
					drawX--;
					postInvalidate();
					postDelayed(this, DELAY);
				}
				else
				{						
					isOn=false;
					isAnimationEnd=true;
					if(mListener!=null)
						mListener.onCheck(isOn);
				}
			}
		}
	}
	
	public interface onCheckedChangeListener
	{
		void onCheck(boolean isChecked);
	}
}
