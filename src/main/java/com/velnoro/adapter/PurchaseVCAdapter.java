/*
 * Offers a fixed set of five top-up amounts as a single-choice list. The selected index starts at
 * -1, meaning nothing is chosen. setSelected stores a new index and calls notifyDataSetChanged, so
 * getView redraws every row. The chosen row gets orange text and a visible marker icon; every
 * other row gets black text and a hidden icon.
 */
package com.velnoro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnoro.R;

public class PurchaseVCAdapter extends SimpleBaseAdapter {
	
	/**
	 * getItem returns these boxed values by position, so a position outside 0 to 4 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private final Double[] costs = {2.d,10.d,20.d,50.d,100.d};  
	private int selected = -1;
	private Context mContext;
	
	
	public PurchaseVCAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	@Override
	public Object getItem(int position) {
		return costs[position];
	}

	@Override
	public int getCount() {
		return costs.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_commission_item, parent, false);
			holder = new ViewHolder();
			holder.TV_cost= (TextView) convertView.findViewById(R.id.TV_cost);
			holder.IV_select = (ImageView) convertView.findViewById(R.id.IV_select);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Concatenating a Double prints one decimal place, so the first row reads "￥2.0".
		holder.TV_cost.setText("￥"+costs[position]);
		if(selected==position){
			holder.TV_cost.setTextColor(Color.parseColor("#ff7d48"));
			holder.IV_select.setVisibility(View.VISIBLE);
		}else {
			holder.TV_cost.setTextColor(Color.BLACK);
			holder.IV_select.setVisibility(View.GONE);
		}
		return convertView;
	}
	public void setSelected(int selected){
		this.selected = selected;
		this.notifyDataSetChanged();
	}

	private class ViewHolder{
		TextView TV_cost;
		ImageView IV_select;
	}
	
}
