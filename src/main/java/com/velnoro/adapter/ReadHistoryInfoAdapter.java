/*
 * Shows the read history as rows of cover image and name, each bound to the ReadHistoryModel at
 * its position. Titles are set directly. Covers load through Universal Image Loader with the
 * application's shared display options. Child views are cached in a holder in the row tag, so
 * recycled rows skip the lookups.
 */
package com.velnoro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.application.FandouApplication;
import com.velnoro.model.ReadHistoryModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ReadHistoryInfoAdapter extends SimpleBaseAdapter {

	private Context mContext;
	private List<ReadHistoryModel> mModels;
	
	
	public ReadHistoryInfoAdapter(Context mContext,
			List<ReadHistoryModel> mModels) {
		super();
		this.mContext = mContext;
		this.mModels = mModels;
	}

	@Override
	public Object getItem(int position) {
		// Returns the model itself, so item clicks can cast the result to ReadHistoryModel.
		return mModels.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_read_history, parent, false);
			holder.IV_cover = (ImageView) convertView.findViewById(2131100006);
			holder.TV_title = (TextView) convertView.findViewById(2131100007);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		ReadHistoryModel model = mModels.get(position);
		holder.TV_title.setText(model.getName());
		// The cover is requested on every bind, not only on inflation, so a recycled row shows the
		// cover for its new position.
		ImageLoader.getInstance().displayImage(model.getImg(), holder.IV_cover,FandouApplication.OPTIONS);
		return convertView;
	}

	@Override
	public int getCount() {

		// The list is not null-checked here, so it must be non-null before the adapter is
		// attached.
		return mModels.size();
	}

	private class ViewHolder{
		ImageView IV_cover;
		TextView TV_title;
	}
	
	
}
