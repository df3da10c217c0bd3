/*
 * Lists book summaries as rows, each with a cover, rating stars, name, author and content text.
 * getView inflates the row once and caches its views in a holder kept as the row's tag. It then
 * fills them from the model at that position, loading the cover through ImageLoader.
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
import com.velnoro.application.FandouApplication;
import com.velnoro.model.BlurbModel;
import com.velnoro.util.ViewUtil;
import com.velnoro.view.MarkView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GlobalBlurbInfoAdapter extends SimpleBaseAdapter{
	private Context mContext;
	/**
	 * Must be non-null, since getCount reads its size without a null check.
	 */
	private List<BlurbModel> mModels;

	public GlobalBlurbInfoAdapter(Context context,List<BlurbModel> models) {
		mContext = context;
		mModels = models;
	}

	@Override
	public int getCount() {
		return mModels.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if(convertView == null){
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bookblurb, parent, false);
			vh.container = convertView.findViewById(R.id.item_bookblurb_container);
			// Row height is 0.26 of the screen height, so 1920 gives 499.2, rounded to 499.
			vh.container.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) Math.round(ViewUtil.getScreenHeight() * 0.26)));
			vh.IV_cover = (ImageView)convertView.findViewById(R.id.item_bookblurb_iv_cover);
			vh.MV_rating = (MarkView)convertView.findViewById(R.id.item_bookblurb_markview);
			vh.TV_name = (TextView)convertView.findViewById(R.id.item_bookblurb_tv_bookname);
			vh.TV_author = (TextView)convertView.findViewById(R.id.item_bookblurb_tv_author);
			vh.TV_content = (TextView)convertView.findViewById(R.id.item_bookblurb_tv_content);
			vh.TV_fraction = (TextView)convertView.findViewById(R.id.item_bookblurb_tv_fraction);
			vh.TV_commentcount = (TextView)convertView.findViewById(R.id.item_bookblurb_tv_commentcount);
			
			// Set once when the row is inflated; a recycled row keeps display mode.
			vh.MV_rating.setMode(MarkView.Mode.Display);
			
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder)convertView.getTag();
		}
		
		BlurbModel model = mModels.get(position);
		
		// A recycled image view is handed to ImageLoader again with the new cover URL.
		ImageLoader.getInstance().displayImage(model.getCover(), vh.IV_cover, FandouApplication.OPTIONS);
		// The rating and the fraction text are fixed values, not read from the model, so every row
		// shows 10.
		vh.MV_rating.setRating(10);
		vh.TV_name.setText(model.getName());
		vh.TV_author.setText(model.getAuthor());
		vh.TV_content.setText(model.getContent());
		vh.TV_fraction.setText("10");
		
		return convertView;
	}
	
	private class ViewHolder{
		View container;
		ImageView IV_cover;
		MarkView MV_rating;
		TextView TV_name;
		TextView TV_author;
		TextView TV_commentcount;
		TextView TV_fraction;
		TextView TV_content;
	}
}
