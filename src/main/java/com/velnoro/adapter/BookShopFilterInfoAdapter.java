/*
 * Lists book category groups. Each row shows one group name from C.general together with a
 * multi-select FloatLayout of the category names in that group. The row count comes from the
 * shared FandouApplication.cataMap, while names are looked up in C.general by position. Every
 * position below the map's size therefore needs a C.general entry that is also a key in the map.
 */
package com.velnoro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.application.FandouApplication;
import com.velnoro.constant.C;
import com.velnoro.model.CatelogModel;
import com.velnoro.view.FloatLayout;

import java.util.List;
import java.util.Map;

public class BookShopFilterInfoAdapter extends SimpleBaseAdapter {
	private Context mContext;
	private Map<String, List<CatelogModel>> catamap;

	public BookShopFilterInfoAdapter(Context mContext) {
		super();
		// Keeps a reference to the shared map, so later changes to it show up on the next redraw.
		this.catamap = FandouApplication.cataMap;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return catamap.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.bookshop_filter_item_list, parent, false);
			vh = new ViewHolder();
			vh.tv_general = (TextView) convertView
					.findViewById(R.id.bookshop_filter_item_list_tv_general);
			vh.float_filter = (FloatLayout) convertView
					.findViewById(R.id.bookshop_filter_item_list_float_filter);
			// Multi-select mode is set once, when the row is first created.
			vh.float_filter.setMode(FloatLayout.Mode.Mulit);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.tv_general.setText(C.general[position]);
		List<CatelogModel> templist = catamap.get(C.general[position]);
		// Copies the group's category names into a plain array for the layout, e.g. a group with
		// three models gives a three-element array.
		String[] datas = new String[templist.size()];
		for (int i = 0; i < templist.size(); i++) {
			datas[i] = templist.get(i).getName();
		}
		vh.float_filter.setDisplayData(datas);
		return convertView;
	}

	private class ViewHolder {
		TextView tv_general;
		FloatLayout float_filter;
	}
}
