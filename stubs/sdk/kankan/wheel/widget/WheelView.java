/*
 * android-wheel (kankan.wheel.widget) 的替身 (stand-in for WheelView), written for this
 * project from its callers (LinkageView, EditAddressActivity); not the library's code.
 * 没有滚动手势: 显示当前项上下的若干项, 点击一项即选中它.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * 竖排显示适配器中当前项附近的visibleItems项, 当前项带底色; 点击某项使其成为当前项,
 * 当前项改变时通知OnWheelChangedListener
 */
public class WheelView extends LinearLayout {

	private static final int CURRENT_ITEM_BG = Color.parseColor("#1a000000");

	private int visibleItems = 5;
	private int currentItem = 0;
	private WheelViewAdapter viewAdapter;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	/**
	 * 同时显示的项数
	 */
	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuildItems();
	}

	/**
	 * 换数据源; 当前项超出新数据范围时回到第0项(不通知)
	 */
	public void setViewAdapter(WheelViewAdapter adapter) {
		viewAdapter = adapter;
		if (currentItem >= getItemsCount()) {
			currentItem = 0;
		}
		rebuildItems();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 超出数据范围的index被忽略; index与当前项不同时通知监听者
	 */
	public void setCurrentItem(int index) {
		if (index < 0 || index >= getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		rebuildItems();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	/**
	 * 按当前项重建可见的各行, 数据范围外的位置留空以保持当前项居中
	 */
	private void rebuildItems() {
		removeAllViews();
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int first = currentItem - visibleItems / 2;
		for (int i = 0; i < visibleItems; i++) {
			final int index = first + i;
			View item = null;
			if (index >= 0 && index < count) {
				item = viewAdapter.getItem(index, null, this);
			}
			if (item == null) {
				item = new View(getContext());
			} else {
				item.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						setCurrentItem(index);
					}
				});
				if (index == currentItem) {
					item.setBackgroundColor(CURRENT_ITEM_BG);
				}
			}
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		}
	}
}
