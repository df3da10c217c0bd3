/*
 * Lists delivery addresses, showing the receiver, mobile number, and area plus address on each
 * row, and marks one row as selected with an icon. The selection is a single index set from
 * outside through setSelected and read in getView.
 */
package com.velnoro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.model.AddressModel;
import com.velnoro.util.ViewUtil;

import java.util.List;

public class ChooseAddressInfoAdapter extends SimpleBaseAdapter{
	private Context mContext;
	private List<AddressModel> mModels;
	/**
	 * Index of the marked row. It starts at 0, so the first row is marked until setSelected is
	 * called.
	 */
	private int selected;
	
	public ChooseAddressInfoAdapter(Context context, List<AddressModel> models){
		mContext = context;
		mModels = models;
	}

	@Override
	public Object getItem(int position) {
		return mModels.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chooseaddress, parent, false);
			vh = new ViewHolder();
			vh.container = convertView.findViewById(R.id.item_chooseaddress_container);
			// Full width and 5/32 of the screen height tall, so 1920 gives 300.
			vh.container.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(ViewUtil.getScreenHeight() * 5 / 32f)));
			
			vh.TV_receiver = (TextView)convertView.findViewById(R.id.item_chooseaddress_tv_receiver);
			vh.TV_mobile = (TextView)convertView.findViewById(R.id.item_chooseaddress_tv_mobile);
			vh.TV_address = (TextView)convertView.findViewById(R.id.item_chooseaddress_tv_address);
			vh.IV_select = (ImageView)convertView.findViewById(R.id.item_chooseaddress_iv_select);
			
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder)convertView.getTag();
		}
		
		AddressModel model = mModels.get(position);
		vh.TV_receiver.setText("收货人:"+model.getUserName());
		vh.TV_mobile.setText(model.getMobile());
		// Area and address are joined with no separator after the fixed prefix.
		vh.TV_address.setText("地址:"+model.getArea()+model.getAddress());
		if(selected == position){
			vh.IV_select.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the icon's space, so the row layout does not shift when the
			// selection moves.
			vh.IV_select.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
	
	private class ViewHolder{
		View container;
		TextView TV_receiver;
		TextView TV_mobile;
		TextView TV_address;
		ImageView IV_select;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row.
		return mModels == null ? 0 : mModels.size();
	}
	
	public void setSelected(int position){
		// Only stores the index; the marks change on the next getView pass, for example after
		// notifyDataSetChanged. A value outside the list marks no row.
		selected = position;
	}

}
