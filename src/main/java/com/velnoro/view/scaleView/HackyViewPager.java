/*
 * Pager that watches each touch sequence before normal dispatch. It reports a tap to its listener
 * when the finger lifts within the touch slop of the down point and never moved past it. Every
 * event still goes on to the ViewPager, so swiping works as usual.
 */
package com.velnoro.view.scaleView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * ViewPager, 手指按下后未滑动就抬起(单击)时通知OnSingleTouchListener
 */
public class HackyViewPager extends ViewPager {

	private OnSingleTouchListener mListener;
	private float downX, downY;
	private boolean moved;
	private int touchSlop;

	public HackyViewPager(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once any move exceeds the slop on either axis, the gesture stays marked as moved
			// even if the finger returns.
			if (Math.abs(ev.getX() - downX) > touchSlop
					|| Math.abs(ev.getY() - downY) > touchSlop) {
				moved = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			// The up position is checked as well, because the finger can pass the slop with no
			// move event reported in between.
			if (!moved && Math.abs(ev.getX() - downX) <= touchSlop
					&& Math.abs(ev.getY() - downY) <= touchSlop
					&& mListener != null) {
				mListener.onSingleTouch();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture is marked as moved so it can never count as a tap.
			moved = true;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public void setOnSingleTouchListener(OnSingleTouchListener listener) {
		this.mListener = listener;
	}

	/**
	 * 单击(没有滑动)回调
	 */
	public interface OnSingleTouchListener {
		void onSingleTouch();
	}
}
