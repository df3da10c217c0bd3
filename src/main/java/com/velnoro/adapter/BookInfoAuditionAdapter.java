/*
 * Shows audition titles as grid cells with a fixed height. The set given to the constructor is
 * copied once into a list so that cells can be reached by position.
 */
package com.velnoro.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.util.ViewUtil;

import java.util.ArrayList;
import java.util.Set;

public class BookInfoAuditionAdapter extends SimpleBaseAdapter {
	private Context mContext;
	private Set<String> auditionSet;
	private ArrayList<String> auditionList;

	public BookInfoAuditionAdapter(Context mContext, Set<String> auditionSet) {
		super();
		this.mContext = mContext;
		this.auditionSet = auditionSet;
		auditionList = new ArrayList<String>();
		// The list keeps the set's iteration order at construction time; later changes to the set
		// are not copied over.
		auditionList.addAll(auditionSet);
	}

	/**
	 * A new cell is inflated on every call and convertView is not reused; the annotation silences
	 * lint about this.
	 */
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.bookinfo_audition_item_grid, parent, false);
		// Cell height is 5/64 of the screen height, e.g. 1920 px gives 150 px.
		view.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, Math.round(ViewUtil
						.getScreenHeight() * 5 / 64.0F)));
		TextView titleView = (TextView) view
				.findViewById(R.id.bookinfo_audition_item_grid_tv_title);
		titleView.setText(auditionList.get(position));
		return view;
	}

	@Override
	public Object getItem(int position) {
		return auditionList.get(position);
	}

	@Override
	public int getCount() {
		// The count comes from the set, which matches the list only while the set is unchanged.
		return auditionSet.size();
	}

}
