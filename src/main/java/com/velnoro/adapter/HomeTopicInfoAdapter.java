/*
 * Lists topics as rows, each with a title and a logo image loaded through ImageLoader. Views are
 * found once per inflated row and kept in a holder stored as the row's tag.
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
import com.velnoro.application.FandouApplication;
import com.velnoro.model.TopicModel;
import com.velnoro.util.ViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeTopicInfoAdapter extends BaseAdapter{
	private Context mContext;
	private List<TopicModel> mModels;

	public HomeTopicInfoAdapter(Context context,List<TopicModel> models) {
		mContext = context;
		mModels = models;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is not reached.
		return mModels == null ? 0 : mModels.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns no item and id 0 for every row; the list data is reached only through mModels.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if(convertView == null){
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hottopic, parent, false);
			vh.container = convertView.findViewById(R.id.item_hottopic_container);
			// Full width and 0.2625 of the screen height, so 1920 gives 504.
			vh.container.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) Math.round(ViewUtil.getScreenHeight() * 0.2625)));
			vh.IV_cover = (ImageView)convertView.findViewById(R.id.item_hottopic_iv_cover);
			vh.TV_title = (TextView)convertView.findViewById(R.id.item_hottopic_tv_title);
			
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder)convertView.getTag();
		}
		
		TopicModel model = mModels.get(position);
		vh.TV_title.setText(model.getTitle());
		
		// The topic's logo URL fills the cover image view.
		ImageLoader.getInstance().displayImage(model.getLogo(), vh.IV_cover, FandouApplication.OPTIONS);
		
		return convertView;
	}
	
	private class ViewHolder{
		View container;
		TextView TV_title;
		ImageView IV_cover;
	}

}
