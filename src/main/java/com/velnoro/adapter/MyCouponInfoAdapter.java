/*
 * Supplies rows for a coupon list. Each row inflates its layout once and keeps its icon view in a
 * holder tag for reuse, and the row count follows the list size, with zero for a null list.
 */
package com.velnoro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velnoro.R;
import com.velnoro.model.CouponModel;

import java.util.List;

/**
 * @ClassName: MyCouponInfoAdapter
 * @Description: 优惠券列表
 */
public class MyCouponInfoAdapter extends SimpleBaseAdapter {

	private List<CouponModel> mModels;

	private Context mContext;

	public MyCouponInfoAdapter(Context mContext, List<CouponModel> models) {
		this.mContext = mContext;
		this.mModels = models;
	}

	private class ViewHolder {
		ImageView iv_icon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.my_coupon_info_item, parent, false);

			vh.iv_icon = (ImageView) convertView.findViewById(R.id.coupon_icon);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}

	@Override
	public int getCount() {
		return mModels == null ? 0 : mModels.size();
	}

}
