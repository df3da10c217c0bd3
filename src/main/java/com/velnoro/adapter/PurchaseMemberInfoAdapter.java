/*
 * Lists the purchasable membership types, one row per MemberTypeModel, each showing a card image,
 * a title and a brief description. Rows are 15/128 of the screen height, and their child views are
 * kept in a holder stored in the row tag. getItem returns null and getItemId returns 0, so callers
 * must read the model list itself rather than go through the adapter.
 */
package com.velnoro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.constant.C;
import com.velnoro.model.MemberTypeModel;
import com.velnoro.util.ViewUtil;

import java.util.List;

public class PurchaseMemberInfoAdapter extends BaseAdapter {

	private Context mContext;
	private List<MemberTypeModel> mModels;
	
	


	public PurchaseMemberInfoAdapter(Context mContext,
			List<MemberTypeModel> mModels) {
		super();
		this.mContext = mContext;
		this.mModels = mModels;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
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
		// Setup runs only when no view is recycled. For a 1280-pixel screen the row height is
		// round(1280*15/128) = 150 pixels.
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_purchase_member_info, parent, false);
			//按屏幕高度比例设置条目高度
		    convertView.findViewById(2131100010)
		    	.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Math.round((float)ViewUtil.getScreenHeight()*15/128)));
		    holder = new ViewHolder();
			holder.IV_img = (ImageView) convertView.findViewById(2131100011);
			holder.TV_title = (TextView) convertView.findViewById(2131100012);
			holder.TV_brief = (TextView) convertView.findViewById(R.id.TV_brief);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Unlike the order-confirmation adapter, each row binds the model at its own position.
		MemberTypeModel model = mModels.get(position);
		int type = model.getType();
		// Uses the same type-to-drawable mapping as the order-confirmation row. Only the two card
		// constants set an image.
		if(type==C.MEMTYPE_TYPE_GOLDCARD){
			holder.IV_img.setImageResource(R.drawable.card1);
		}else if(type==C.MEMTYPE_TYPE_DIAMONDCARD){
			holder.IV_img.setImageResource(R.drawable.card2);
		}
		holder.TV_title.setText(model.getTitle());
		holder.TV_brief.setText(model.getBrief());
		
		return convertView;
	}

	
 private  class ViewHolder{
	   ImageView IV_img;
	   TextView TV_title;
	   TextView TV_brief;
   }
}
