/*
 * Extends RecyclerView with a scroll callback for paging lists. On every scroll-state change it
 * reports the first visible position, the visible child count and the adapter's item count to the
 * listener. When scrolling has come to rest and the visible window reaches the end of the data, it
 * also calls onLoad, so a caller can fetch the next page.
 */
package com.velnoro.recyclerview.pro;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;

public class ExpandedRecyclerView extends RecyclerView {
	private onScrollActionListener mListener;
	/**
	 * Zero is the value RecyclerView uses for the idle scroll state, so this is the state reached
	 * once scrolling has fully stopped.
	 */
	private final int SCROLLSTOP = 0;

	public ExpandedRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOnScrollListener(new CustomScrollListener());
	}

	public void setOnScrollActionListener(onScrollActionListener mListener) {
		this.mListener = mListener;
	}

	// 内部嵌套自定义监听，方便用外部用户使用，只要实现onScrollActionListener实现对应的回调就可以实现判断RecyclerView是否滚动到底部
	private class CustomScrollListener extends RecyclerView.OnScrollListener {

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);

			if (recyclerView.getAdapter() != null) {
				// Adapter position of the first child currently laid out, taken as the top of the
				// visible window.
				int curposition = recyclerView.getChildPosition(recyclerView
						.getChildAt(0));
				int screencount = recyclerView.getChildCount();
				int itemcount = recyclerView.getAdapter().getItemCount();

				if (mListener != null) {
					mListener.onScroll(curposition, screencount, itemcount);
				}

				if (newState == SCROLLSTOP) {
					Log.i("tag", curposition + ":" + screencount + ":"
							+ itemcount);
					// With first visible position 20, 10 visible children and 30 items, 20 + 10 >=
					// 30, so onLoad fires. At position 15 the sum is 25, so it does not.
					if ((curposition + screencount >= itemcount)
							&& mListener != null) {
						mListener.onLoad();
					}
				}
			}
		}

	}

	public interface onScrollActionListener {
		public void onLoad();

		public void onScroll(int curposition, int screencount,
				int itemcount);

	}

}
