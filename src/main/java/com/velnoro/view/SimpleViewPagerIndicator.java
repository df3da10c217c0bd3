/*
 * Horizontal tab strip for a pager. setTitles builds one equal-width TextView per title,
 * setTextSelected recolors the titles, and scroll stores a fractional page position that
 * dispatchDraw turns into an underline beneath the matching tab. The underline's width and place
 * are computed at draw time from the title count and the view width, and nothing is drawn until
 * setTitles has been called.
 */
package com.velnoro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的标题指示器: 标题等分横排, 选中的标题变色, 底部的指示线随页面滑动而移动
 */
public class SimpleViewPagerIndicator extends LinearLayout {

	private final String DEFAULTCOLOR = "#000333";
	private final String SELECTCOLOR = "#ff4a00";
	private final int TEXTSIZE = 16; // sp

	private String[] mTitles;
	private float mPosition; // 指示线所在位置(页序号加滑过的比例)
	private float mLineHeight;
	private Paint mPaint;

	public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		// Converts 2dp to pixels for the current screen, e.g. 6px at density 3.
		mLineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
				getResources().getDisplayMetrics());
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.parseColor(SELECTCOLOR));
	}

	/**
	 * 设置标题, 第0个为选中
	 */
	public void setTitles(String[] titles) {
		mTitles = titles;
		removeAllViews();
		for (int i = 0; i < titles.length; i++) {
			TextView tv = new TextView(getContext());
			tv.setText(titles[i]);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TEXTSIZE);
			tv.setTextColor(Color.parseColor(i == 0 ? SELECTCOLOR : DEFAULTCOLOR));
			// Width 0 with weight 1 splits the strip's width equally among the titles.
			LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
			lp.weight = 1;
			addView(tv, lp);
		}
		// Puts the underline back under the first tab, matching title 0's selected color.
		mPosition = 0;
		invalidate();
	}

	/**
	 * 选中第position个标题
	 */
	public void setTextSelected(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(Color
					.parseColor(i == position ? SELECTCOLOR : DEFAULTCOLOR));
		}
	}

	/**
	 * 指示线跟随页面滑动
	 * 
	 * @param position 当前页
	 * @param offset 向下一页滑过的比例 0~1
	 */
	public void scroll(int position, float offset) {
		// E.g. page 1 swiped a quarter of the way toward page 2 gives 1.25, placing the line a
		// quarter tab past the second tab.
		mPosition = position + offset;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mTitles != null && mTitles.length > 0) {
			float tabWidth = (float) getWidth() / mTitles.length;
			// E.g. width 900 with 3 titles gives 300px tabs, and position 1.25 draws the line from
			// 375 to 675 along the bottom edge.
			float left = tabWidth * mPosition;
			canvas.drawRect(left, getHeight() - mLineHeight, left + tabWidth,
					getHeight(), mPaint);
		}
	}
}
