/*
 * Binds a list of BookCarModel entries to rows showing a category header, cover, title, original
 * price, borrow price, a selection checkbox and a delete link. getView groups rows by each model's
 * getCategoryAscii value and shows the header only on the first row of a group, which it finds
 * through the SectionIndexer methods. One onClick handler serves all three controls: it tells them
 * apart by view id and reads the row position from the view's tag. Checkbox clicks update the
 * model's selected flag and a running checkedCount, which is then reported to the
 * onCheckedListener. Delete clicks store the position and ask the view for a confirm tip;
 * onClickAction then hands the item id and position to the presenter.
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
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.activity.BookInfoActivity;
import com.velnoro.application.FandouApplication;
import com.velnoro.model.AccountTypeModel;
import com.velnoro.model.BookCarModel;
import com.velnoro.presenterinterface.IBookCarPresenter;
import com.velnoro.util.ViewUtil;
import com.velnoro.view.TipDialog;
import com.velnoro.viewinterface.IBookCarView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BookCarInfoAdapter extends SimpleBaseAdapter implements
		View.OnClickListener, SectionIndexer, TipDialog.onActionClickListener {
	/**
	 * Called after each checkbox click with the row position, the updated checkedCount and the new
	 * checked state.
	 */
	public interface onCheckedListener {
		public void onChecked(int position, int num, boolean isChecked);
	}

	private Context mContext;
	private List<BookCarModel> mModels;
	private onCheckedListener mListener;
	/**
	 * Running count of selected rows. Checkbox clicks add or subtract one, and selectAll,
	 * unSelectAll and setCheckedCount overwrite it; it is never recounted from the models.
	 */
	private int checkedCount;

	public void setOnCheckedListener(onCheckedListener mListener) {
		this.mListener = mListener;
	}
	private IBookCarPresenter mPresenter;
	private IBookCarView mView;
	/**
	 * True when the account's member type is anything other than "普通会员"; every borrow price then
	 * shows as 0. It stays false when the account has no type.
	 */
	private boolean isFree;

	public BookCarInfoAdapter(Context mContext, IBookCarView mView,
			List<BookCarModel> mModels, IBookCarPresenter mPresenter) {
		super();
		this.mContext = mContext;
		this.mView = mView;
		this.mModels = mModels;
		this.mPresenter = mPresenter;
		// The account type is read only once here, so a membership change after construction does
		// not change how prices are shown.
		AccountTypeModel accountType = FandouApplication.account
				.getAccountType();
		if (accountType != null) {
			if (accountType.getMemberType().equals("普通会员")) {
				isFree = false;
			} else {
				isFree = true;
			}
		}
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
					R.layout.bookcar_info_item_list, parent, false);
			vh.container = convertView
					.findViewById(R.id.bookcar_info_item_list_container);
			// Row height is 4/20 of the screen height, e.g. a 1920 px screen gives round(384.0) =
			// 384 px.
			vh.container
					.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT, Math
									.round(ViewUtil.getScreenHeight() * 4 / 20.0F)));
			vh.TV_category = (TextView) convertView
					.findViewById(R.id.bookcar_info_item_list_tv_category);
			vh.CHK_select = (CheckBox) convertView
					.findViewById(R.id.bookcar_info_item_list_chk_select);
			vh.TV_title = (TextView) convertView
					.findViewById(R.id.bookcar_info_item_list_tv_title);
			vh.TV_price = (TextView) convertView
					.findViewById(R.id.bookcar_info_item_list_tv_price);
			vh.TV_borrowprice = (TextView) convertView
					.findViewById(R.id.bookcar_info_item_list_tv_borrowprice);
			vh.IV_cover = (ImageView) convertView
					.findViewById(R.id.bookcar_info_item_list_iv_cover);
			vh.tv_del = (TextView) convertView
					.findViewById(R.id.bookcar_info_item_list_tv_del);
			// An unfocusable checkbox keeps the list row itself clickable; the checkbox is served
			// by its own click listener instead.
			vh.CHK_select.setFocusable(false);
			vh.CHK_select.setFocusableInTouchMode(false);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final BookCarModel mModel = mModels.get(position);
		// A header shows only on the first position whose category code matches this row's code,
		// e.g. codes [65, 65, 66] show headers on rows 0 and 2.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			convertView.findViewById(R.id.bookcar_info_item_list_rl_category)
					.setVisibility(View.VISIBLE);
			vh.TV_category.setText(mModel.getSelfCatelogTitle());
		} else {
			convertView.findViewById(R.id.bookcar_info_item_list_rl_category)
					.setVisibility(View.GONE);
		}
		ImageLoader.getInstance().displayImage(mModel.getCover(), vh.IV_cover,
				FandouApplication.OPTIONS);
		vh.IV_cover.setOnClickListener(this);
		// Positions go into the tags of each clickable view so the shared onClick can find the
		// model. They are set again on every bind because recycled views still carry old
		// positions.
		vh.IV_cover.setTag(position);
		if (isFree) {
			vh.TV_borrowprice.setText("借阅价:￥0");
		} else {
			vh.TV_borrowprice.setText("借阅价:￥" + mModel.getBorrowPrice());
		}
		vh.TV_title.setText(mModel.getName());
		vh.TV_price.setText("原价:￥" + mModel.getPrice());
		vh.tv_del.setTag(position);
		vh.tv_del.setOnClickListener(this);
		vh.CHK_select.setTag(position);
		vh.CHK_select.setOnClickListener(this);
		// setChecked does not fire the click listener, so restoring the saved state here leaves
		// checkedCount unchanged.
		vh.CHK_select.setChecked(mModel.isSelected());
		return convertView;
	}

	private class ViewHolder {
		View container;
		TextView TV_category;
		CheckBox CHK_select;
		TextView TV_title;
		TextView TV_price;
		TextView TV_borrowprice;
		ImageView IV_cover;
		TextView tv_del;
	}

	@Override
	public void onClick(View v) {
		// Each of the three listened views carries the Integer position tag set in getView.
		int position = (Integer) v.getTag();
		switch (v.getId()) {
		case R.id.bookcar_info_item_list_chk_select:
			CheckBox checkBox = (CheckBox) v;
			// The CheckBox has already toggled when onClick runs, so isChecked is the new state.
			boolean isChecked = checkBox.isChecked();
			if (isChecked) {
				checkedCount++;
			} else {
				checkedCount--;
			}
			BookCarModel model = mModels.get(position);
			model.setSelected(isChecked);
			if (mListener != null) {
				mListener.onChecked(position, checkedCount, isChecked);
			}
			break;
		case R.id.bookcar_info_item_list_iv_cover:
			Intent toBookInfoIntent = new Intent(mContext,
					BookInfoActivity.class);
			toBookInfoIntent.putExtra("EXTRA_CATAID",
					mModels.get(position).getCateID());
			// The detail screen receives the item's category id and this screen's label as its
			// source.
			toBookInfoIntent.putExtra("EXTRA_PREVIOUS", "借书车");
			mContext.startActivity(toBookInfoIntent);
			break;
		case R.id.bookcar_info_item_list_tv_del:
			delposition = position;
			mView.showExtraTip(
					"取消",
					"确定",
					"是否删除-" + mModels.get(position).getName(),
					BookCarInfoAdapter.this);
			break;
		default:
			break;
		}
	}

	/**
	 * Row whose delete was last requested; onClick writes it and onClickAction reads it after the
	 * dialog answers.
	 */
	private int delposition;

	public List<BookCarModel> getData() {
		return mModels;
	}

	/**
	 * Marks every model selected and sets the count to the list size, then redraws so the
	 * checkboxes follow.
	 */
	public void selectAll() {
		checkedCount = mModels.size();
		for (BookCarModel model : mModels) {
			model.setSelected(true);
		}
		this.notifyDataSetChanged();
	}

	public void unSelectAll() {
		checkedCount = 0;
		for (BookCarModel model : mModels) {
			model.setSelected(false);
		}
		this.notifyDataSetChanged();
	}

	public int getCheckedCount() {
		return checkedCount;
	}

	/**
	 * Overwrites the count directly; the models' selected flags are left as they are.
	 */
	public void setCheckedCount(int checkedCount) {
		this.checkedCount = checkedCount;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * Linear scan for the first model whose category code equals sectionIndex; when none matches
	 * it returns 0.
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {
		for (int i = 0; i < mModels.size(); i++) {
			if (mModels.get(i).getCategoryAscii() == sectionIndex) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The category code itself is the section index, so section numbers are codes, not 0-based
		// counts.
		return mModels.get(position).getCategoryAscii();
	}

	@Override
	public void onClickAction(int label) {
		switch (label) {
		case 1:
			final int ids = mModels.get(delposition).getId();
			mPresenter.delete(ids, delposition);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDismissAction() {

	}
}
