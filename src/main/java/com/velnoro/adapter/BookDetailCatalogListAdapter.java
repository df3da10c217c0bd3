/*
 * Shows an array of catalog titles, one text row per entry, reusing rows through a view holder; a
 * null array gives an empty list.
 */
package com.velnoro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnoro.R;

public class BookDetailCatalogListAdapter extends SimpleBaseAdapter {
	private Context mContext;
	private String[] catalist;

	public BookDetailCatalogListAdapter(Context mContext, String[] catalist) {
		super();
		this.mContext = mContext;
		this.catalist = catalist;
	}

	@Override
	public int getCount() {
		return catalist == null ? 0 : catalist.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.bookdetailcatalog_item_list, parent, false);
			vh = new ViewHolder();
			vh.TV_title = (TextView) convertView
					.findViewById(R.id.bookdetailcatalog_item_list_tv_title);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// position stays below catalist.length because getCount returns that length.
		vh.TV_title.setText(catalist[position]);
		return convertView;
	}

	public class ViewHolder {
		TextView TV_title;
	}
}
