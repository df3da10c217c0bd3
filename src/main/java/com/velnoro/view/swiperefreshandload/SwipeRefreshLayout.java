/*
 * Adds pull-up loading to the support pull-to-refresh layout. dispatchTouchEvent marks an upward
 * drag past the touch slop. While that mark is set, tryLoad runs on touch events and on window
 * scroll changes, finds the first AbsListView in the tree, and calls OnLoadListener.onLoad once
 * its last item is fully shown. mLoading then blocks further loads and draws an animated bottom
 * bar until the caller calls setLoading(false). Refresh callbacks pass from the support listener
 * to the one set here.
 */
package com.velnoro.view.swiperefreshandload;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;

/**
 * 下拉刷新 + 上拉加载.
 * 下拉刷新由support库的SwipeRefreshLayout完成; 上拉加载: 列表(AbsListView子视图)已显示到最后一项、
 * 用户向上拖动(或拖动后滚动到底)时回调OnLoadListener.onLoad, 加载中在底部显示一条彩色进度条.
 * Mode决定允许哪一种.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

	/**
	 * PULL_FROM_START 只下拉刷新, PULL_FROM_END 只上拉加载, BOTH 两者都可
	 */
	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener mRefreshListener;
	private OnLoadListener mLoadListener;

	private boolean mLoading;
	/**
	 * 列表未占满一屏时是否也允许上拉加载
	 */
	private boolean mLoadNoFull = true;

	private int mTouchSlop;
	private float mDownY;
	/**
	 * 本次手势已向上拖过(未触发加载前有效)
	 */
	private boolean mPulledUp;

	private int[] mColors;
	private Paint mPaint;
	private float mBarHeight;

	/**
	 * Registered only while attached; it catches a list that keeps scrolling to the end after the
	 * finger lifts.
	 */
	private ViewTreeObserver.OnScrollChangedListener mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {

		@Override
		public void onScrollChanged() {
			// 拖动后列表继续滚动到底
			if (mPulledUp) {
				tryLoad();
			}
		}
	};

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mBarHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
				getResources().getDisplayMetrics());
		mPaint = new Paint();
		int color = Color.parseColor("#ff4a00");
		// Four copies of one color, so the bar is solid until setColor supplies four colors.
		mColors = new int[] { color, color, color, color };

		super.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (mRefreshListener != null) {
					mRefreshListener.onRefresh();
				}
			}
		});
	}

	public void setMode(Mode mode) {
		mMode = mode;
		// 不允许下拉时关掉support库的下拉手势
		setEnabled(mode != Mode.PULL_FROM_END);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		mLoadListener = listener;
	}

	/**
	 * 四种颜色(颜色资源id): 下拉刷新圆圈与底部加载条都用它们
	 */
	public void setColor(int colorRes1, int colorRes2, int colorRes3, int colorRes4) {
		setColorSchemeResources(colorRes1, colorRes2, colorRes3, colorRes4);
		Context context = getContext();
		mColors = new int[] { ContextCompat.getColor(context, colorRes1),
				ContextCompat.getColor(context, colorRes2),
				ContextCompat.getColor(context, colorRes3),
				ContextCompat.getColor(context, colorRes4) };
	}

	public void setLoading(boolean loading) {
		mLoading = loading;
		invalidate();
	}

	public void setLoadNoFull(boolean loadNoFull) {
		mLoadNoFull = loadNoFull;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			// Each new gesture starts unmarked, so an earlier drag cannot trigger a load.
			mPulledUp = false;
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// E.g. down at 800 and now at 780 with a slop of 16: 20 > 16 marks the drag as upward.
			// Downward drags give negative values and never mark.
			if (mDownY - ev.getY() > mTouchSlop) {
				mPulledUp = true;
			}
			if (mPulledUp) {
				tryLoad();
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 模式允许、不在加载/刷新中、列表已到底时开始加载; 一次手势最多加载一次
	 */
	private void tryLoad() {
		// Pull-up loading is off in PULL_FROM_START mode, and no load starts while a load or a
		// refresh is running.
		if (mMode == Mode.PULL_FROM_START || mLoadListener == null || mLoading
				|| isRefreshing()) {
			return;
		}
		AbsListView list = findListView(this);
		if (list == null || !isAtEnd(list)) {
			return;
		}
		if (!mLoadNoFull && !isFull(list)) {
			return;
		}
		// Clearing the mark stops the scroll listener and later moves of this gesture from
		// retrying. mLoading already blocks new loads until the caller resets it.
		mPulledUp = false;
		setLoading(true);
		mLoadListener.onLoad();
	}

	/**
	 * 最后一项已完整显示
	 */
	private boolean isAtEnd(AbsListView list) {
		int count = list.getCount();
		// An empty list, or one with no laid-out children, never counts as at the end.
		if (count == 0 || list.getChildCount() == 0) {
			return false;
		}
		if (list.getLastVisiblePosition() != count - 1) {
			return false;
		}
		View last = list.getChildAt(list.getChildCount() - 1);
		// The last child must end inside the bottom padding; e.g. height 1000 and padding 20
		// accept bottom 980 but not 990.
		return last.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}

	/**
	 * 列表内容超过一屏(第一项没有完整显示在顶部)
	 */
	private boolean isFull(AbsListView list) {
		if (list.getFirstVisiblePosition() > 0) {
			return true;
		}
		View first = list.getChildAt(0);
		// While the first item is on screen, the list counts as full only when that item is cut
		// off by the top padding.
		return first != null && first.getTop() < list.getPaddingTop();
	}

	/**
	 * Depth-first search in child index order, returning the first AbsListView found.
	 */
	private AbsListView findListView(View view) {
		if (view instanceof AbsListView) {
			return (AbsListView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				AbsListView list = findListView(group.getChildAt(i));
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregistering on detach keeps the listener running only while the view is in a window.
		getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
		super.onDetachedFromWindow();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mLoading) {
			// 底部加载条: 四段颜色循环右移
			float w = getWidth();
			float seg = w / mColors.length;
			float top = getHeight() - mBarHeight;
			// The offset sweeps the full width once per second, e.g. 250ms into a second on a
			// 1000px view gives a shift of 250.
			float shift = (AnimationUtils.currentAnimationTimeMillis() % 1000) / 1000f * w;
			for (int i = 0; i < mColors.length; i++) {
				// Each segment wraps at the width, and the second rect, one width further left,
				// draws the part cut off at the right edge; e.g. w 1000, seg 250, left 900 draws
				// 900–1150 and -100–150.
				float left = (shift + i * seg) % w;
				mPaint.setColor(mColors[i]);
				canvas.drawRect(left, top, left + seg, getHeight(), mPaint);
				canvas.drawRect(left - w, top, left - w + seg, getHeight(), mPaint);
			}
			// Requests the next frame so the bar keeps moving; after setLoading(false) the next
			// draw skips this branch and the animation stops.
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}
}
