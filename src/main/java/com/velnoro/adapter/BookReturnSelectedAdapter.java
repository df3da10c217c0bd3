/*
 * Binds owned-book entries to rows with a cover, a title and a selection checkbox, so books can be
 * picked for return. A single onClick handler serves both the checkbox and the cover, tells them
 * apart by view id and reads the row position from the view's tag. Checkbox clicks set the model's
 * selected flag and move a running checkedCount up or down, then report both to the
 * onCheckedListener. Cover clicks open the book detail screen. selectAll and unSelectAll reset the
 * count and every flag together.
 */
package com.velnoro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.activity.BookInfoActivity;
import com.velnoro.application.FandouApplication;
import com.velnoro.model.MyOwnBookListModel;
import com.velnoro.util.ViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BookReturnSelectedAdapter extends SimpleBaseAdapter implements
		View.OnClickListener {
	/**
	 * Called after each checkbox click with the row position, the updated count and the new
	 * checked state.
	 */
	public interface onCheckedListener {
		public void onChecked(int position, int num, boolean isChecked);
	}

	private Context mContext;
	private List<MyOwnBookListModel> mModels;
	private onCheckedListener mListener;
	/**
	 * Changed only by checkbox clicks and the select-all methods; it is not recounted from the
	 * models.
	 */
	private int checkedCount;

	public void setOnCheckedListener(onCheckedListener mListener) {
		this.mListener = mListener;
	}

	public BookReturnSelectedAdapter(Context mContext,
			List<MyOwnBookListModel> mModels) {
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
		return mModels.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.bookreturn_selected_item_list, parent, false);
			vh.container = convertView
					.findViewById(R.id.bookreturn_selected_item_list_container);
			// Row height is 3/20 of the screen height, e.g. 1920 px gives 288 px.
			vh.container
					.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT, Math
									.round(ViewUtil.getScreenHeight() * 3 / 20.0F)));
			vh.CHK_select = (CheckBox) convertView
					.findViewById(R.id.bookreturn_selected_item_list_chk_select);
			vh.TV_title = (TextView) convertView
					.findViewById(R.id.bookreturn_selected_item_list_tv_title);
			vh.IV_cover = (ImageView) convertView
					.findViewById(R.id.bookreturn_selected_item_list_iv_cover);
			// An unfocusable checkbox keeps the list row itself clickable; clicks on the checkbox
			// go to its own listener.
			vh.CHK_select.setFocusable(false);
			vh.CHK_select.setFocusableInTouchMode(false);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final MyOwnBookListModel mModel = mModels.get(position);
		ImageLoader.getInstance().displayImage(mModel.getCover(), vh.IV_cover,
				FandouApplication.OPTIONS);
		vh.IV_cover.setOnClickListener(this);
		// The tags are set again on every bind because recycled views still carry old positions.
		vh.IV_cover.setTag(position);
		vh.TV_title.setText(mModel.getName());
		vh.CHK_select.setTag(position);
		vh.CHK_select.setOnClickListener(this);
		// setChecked does not fire the click listener, so restoring state here leaves checkedCount
		// unchanged.
		vh.CHK_select.setChecked(mModel.isSelected());
		return convertView;
	}

	private class ViewHolder {
		View container;
		CheckBox CHK_select;
		TextView TV_title;
		ImageView IV_cover;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		switch (v.getId()) {
		case R.id.bookreturn_selected_item_list_chk_select:
			CheckBox checkBox = (CheckBox) v;
			// The CheckBox has already toggled when onClick runs, so this is the new state.
			boolean isChecked = checkBox.isChecked();
			if (isChecked) {
				checkedCount++;
			} else {
				checkedCount--;
			}
			MyOwnBookListModel model = mModels.get(position);
			model.setSelected(isChecked);
			if (mListener != null) {
				mListener.onChecked(position, checkedCount, isChecked);
			}
			break;
		case R.id.bookreturn_selected_item_list_iv_cover:
			Intent toBookInfoIntent = new Intent(mContext,
					BookInfoActivity.class);
			toBookInfoIntent.putExtra("EXTRA_CATAID",
					mModels.get(position).getCateId());
			// The detail screen receives the book's category id and this screen's label as its
			// source.
			toBookInfoIntent.putExtra("EXTRA_PREVIOUS", "还书");
			mContext.startActivity(toBookInfoIntent);
			break;

		default:
			break;
		}
	}

	/**
	 * Marks every model selected and sets the count to the list size, then redraws the checkboxes.
	 */
	public void selectAll() {
		checkedCount = mModels.size();
		for (MyOwnBookListModel model : mModels) {
			model.setSelected(true);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Clears every selection and zeroes the count, then redraws.
	 */
	public void unSelectAll() {
		checkedCount = 0;
		for (MyOwnBookListModel model : mModels) {
			model.setSelected(false);
		}
		this.notifyDataSetChanged();
	}
}
