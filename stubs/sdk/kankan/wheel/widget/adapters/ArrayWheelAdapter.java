/*
 * android-wheel (kankan.wheel.widget.adapters) 的替身 (stand-in for ArrayWheelAdapter),
 * written for this project from its caller (EditAddressPresenter); not the library's code.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 以数组为数据源的滚轮适配器, 每项显示为一行文字
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private static final int TEXT_SIZE = 16; // sp
	private static final int TEXT_COLOR = Color.parseColor("#333333");

	private Context mContext;
	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.mContext = context;
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		TextView tv = convertView instanceof TextView ? (TextView) convertView
				: new TextView(mContext);
		tv.setText(String.valueOf(items[index]));
		tv.setTextSize(TEXT_SIZE);
		tv.setTextColor(TEXT_COLOR);
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine(true);
		return tv;
	}
}
