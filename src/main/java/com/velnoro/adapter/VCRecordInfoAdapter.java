/*
 * Lists VCRecordModel entries, one row each, showing a remark, a creation date and a signed
 * fraction. Each new row is sized to 18/128 of the screen height and keeps its text views in a
 * holder in the tag. getItem returns null and getItemId returns 0, so callers must read records
 * from the list itself. A null list yields zero rows.
 */
package com.velnoro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.model.VCRecordModel;
import com.velnoro.util.ViewUtil;

import java.util.List;

public class VCRecordInfoAdapter extends BaseAdapter {

	private Context mContext;
	private List<VCRecordModel> mModels;
	
	
	
	public VCRecordInfoAdapter(Context mContext,
			List<VCRecordModel> mModels) {
		super();
		this.mContext = mContext;
		this.mModels = mModels;
	}

	@Override
	public int getCount() {
		
		return mModels==null?0:mModels.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null){
			// Sized on first inflation only. For a 1920-pixel screen the row height is
			// round(1920*18/128) = 270 pixels, taller than the 15/128 rows of the other adapters.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_vc_record_info, parent, false);
			//按屏幕高度比例设置条目高度
		    convertView.findViewById(2131100018)
		    	.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Math.round((float)ViewUtil.getScreenHeight()*18/128)));
		    holder = new ViewHolder();
			holder.TV_remark = (TextView) convertView.findViewById(R.id.TV_remark);
			holder.TV_purchasedate = (TextView) convertView.findViewById(R.id.TV_purchasedate);
			holder.TV_count = (TextView) convertView.findViewById(R.id.TV_count);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		VCRecordModel model = mModels.get(position);
		String remark = model.getRemark();
		// Any remark containing the substring "null" anywhere is replaced by a fixed generic
		// label. Other remarks have each comma turned into a line break, so "a,b" shows on two
		// lines.
		if(remark.contains("null")){
			holder.TV_remark.setText("该次消费记录");
		}else {
			holder.TV_remark.setText(remark.replace(",", "\n"));
		}
		holder.TV_purchasedate.setText(model.getCreateDate());
		int fraction = model.getFraction();
		// Only positive values get an explicit plus sign: 5 shows "+5", 0 shows "0" and -3 shows
		// "-3".
		if(fraction>0){
			holder.TV_count.setText("+"+model.getFraction());
		}else {
			holder.TV_count.setText(""+model.getFraction());
		}
		return convertView;
	}

	private class ViewHolder{
		TextView TV_remark;
		TextView TV_purchasedate;
		TextView TV_count;
	}
	
}
