/*
 * Lists book comments, each row showing a rating, a creation date and the comment text, with rows
 * reused through a view holder. A null list gives no rows. getItem returns null and getItemId
 * returns 0 for every position, so callers must read the data some other way.
 */
package com.velnoro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.model.BookCommentModel;
import com.velnoro.view.MarkView;

import java.util.List;

public class BookCommentListAdapter extends BaseAdapter {
	private Context mContext;
	private List<BookCommentModel> mModels;

	public BookCommentListAdapter(Context mContext,
			List<BookCommentModel> mModels) {
		super();
		this.mContext = mContext;
		this.mModels = mModels;
	}

	@Override
	public int getCount() {
		return mModels == null ? 0 : mModels.size();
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
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.bookcomment_item_list, parent, false);
			vh.IV_icon = (ImageView) convertView
					.findViewById(R.id.bookcomment_item_list_info_iv_icon);
			vh.MV_rating = (MarkView) convertView
					.findViewById(R.id.bookcomment_item_list_info_mv_rating);
			vh.TV_data = (TextView) convertView
					.findViewById(R.id.bookcomment_item_list_info_tv_data);
			vh.TV_comment = (TextView) convertView
					.findViewById(R.id.bookcomment_item_list_info_tv_comment);
			// Display mode is set once, when the row is first created.
			vh.MV_rating.setMode(MarkView.Mode.Display);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// position is below mModels.size() because getCount bounds it.
		BookCommentModel model = mModels.get(position);

		// Every row gets the same rating of 10; the model's own values are not used for it.
		vh.MV_rating.setRating(10);
		vh.TV_data.setText(model.getCreateDate());
		vh.TV_comment.setText(model.getContent());
		return convertView;
	}

	private class ViewHolder {
		ImageView IV_icon;
		MarkView MV_rating;
		TextView TV_data;
		TextView TV_comment;
	}
}
