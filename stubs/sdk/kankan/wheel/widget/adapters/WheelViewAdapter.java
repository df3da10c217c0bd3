/*
 * android-wheel (kankan.wheel.widget.adapters) 的替身 (stand-in for WheelViewAdapter),
 * written for this project from its callers (LinkageView, EditAddressActivity,
 * EditAddressPresenter); not the library's code.
 */
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮的数据源
 */
public interface WheelViewAdapter {

	/**
	 * 数据项的个数
	 */
	int getItemsCount();

	/**
	 * 第index项的视图
	 */
	View getItem(int index, View convertView, ViewGroup parent);
}
