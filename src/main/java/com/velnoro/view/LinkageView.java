/*
 * Lays out three equally weighted wheel pickers side by side. Each wheel's change is relayed,
 * tagged with its level 0 to 2, to one onValueChangedListener. Callers supply a data adapter per
 * level and can reach each wheel directly through getLevelView.
 */
package com.velnoro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.WheelViewAdapter;

public class LinkageView extends LinearLayout implements
		OnWheelChangedListener {

	public static interface onValueChangedListener {
		public void onChanged(int level, WheelView picker, int oldValue,
				int newValue);
	}

	public LinkageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
			// 初始化levelView的个数
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		params.weight = 1;
			// Field initializers run before this constructor body even though they are declared
			// below, so mWheelViews and LEVEL are already set here.
			for (int i = 0; i < mWheelViews.length; i++) {
				WheelView wheelView = new WheelView(context);
				wheelView.setVisibleItems(10);
				wheelView.setTag(LEVEL[i]);
				wheelView.addChangingListener(this);
				addView(wheelView, params);
				mWheelViews[i] = wheelView;
			}
		}
	@Override
	public void onChanged(WheelView picker, int oldValue, int newValue) {
		// Reads back the level tag given to this wheel in the constructor.
		int level = (Integer) picker.getTag();
		if (mListener != null) {
			mListener.onChanged(level, picker, oldValue, newValue);
		}
	}

	private int[] LEVEL = new int[] { 0, 1, 2 };
	private LayoutParams params;
	private WheelView[] mWheelViews = new WheelView[3];
	private onValueChangedListener mListener;

	public void setOnValueChangedListener(onValueChangedListener l) {
		mListener = l;
	}

	public void setLevelAdapter(WheelViewAdapter... adapter) {
		// A call with fewer than three adapters throws on the missing index; the catch keeps the
		// adapters already assigned, and a null entry leaves that wheel unchanged.
		try {
			// 绑定数据源
			if (adapter[0] != null) {
				mWheelViews[0].setViewAdapter(adapter[0]);
			}
			if (adapter[1] != null) {
				mWheelViews[1].setViewAdapter(adapter[1]);
			}
			if (adapter[2] != null) {
				mWheelViews[2].setViewAdapter(adapter[2]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public WheelView getLevelView(int level) {
		return mWheelViews[level];
	}

}
