/*
 * Shows reading-history entries as grid cells with cover and title, in one of two modes. In NOMAL
 * mode the grid has one extra trailing cell showing an add-book icon. In EDIT mode there is no
 * extra cell, and every cell shows a shade and a delete icon. Tapping a delete icon stores the
 * position and asks the view for a confirm tip. Confirming removes the entry from the list, queues
 * a clear-history message carrying the position, notifies all fragments, redraws, and deletes the
 * matching readhistory row by bid on a background thread.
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
import com.velnoro.db.DataBaseManager;
import com.velnoro.model.ReadHistoryModel;
import com.velnoro.queue.Message;
import com.velnoro.queue.NotifyManager;
import com.velnoro.queue.QueueManager;
import com.velnoro.util.ViewUtil;
import com.velnoro.view.TipDialog;
import com.velnoro.viewinterface.IBookcaseView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BookCaseReadHistoryInfoAdapter extends SimpleBaseAdapter implements
		View.OnClickListener, TipDialog.onActionClickListener {
	private Context mContext;
	private List<ReadHistoryModel> mModels;
	/**
	 * Changed only through setMode, which redraws so that getCount and the cell decorations follow
	 * the new mode.
	 */
	private Mode mode;
	private IBookcaseView mView;

	public BookCaseReadHistoryInfoAdapter(Context mContext,
			IBookcaseView mView, List<ReadHistoryModel> mModels) {
		super();
		this.mContext = mContext;
		this.mView = mView;
		this.mModels = mModels;
		this.mode = Mode.NOMAL;
	}

	public enum Mode {
		EDIT, NOMAL
	}

	public void setMode(Mode mode) {
		this.mode = mode;
		this.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return mModels.get(position);
	}

	@Override
	public int getCount() {
		// E.g. 5 models give 6 cells in NOMAL mode and 5 in EDIT mode; a null list gives 1 and 0.
		int i = 0;
		if (mode == Mode.NOMAL) {
			// 正常模式下末尾多显示一个图标
			i = mModels == null ? 1 : mModels.size() + 1;
		} else if (mode == Mode.EDIT) {
			if (mModels != null) {
				i = mModels.size();
			}
		}
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.bookcase_history_item_grid, parent, false);
			// Each cell is 3/10 of the screen width by 43/128 of the screen height, e.g. 1080×1920
			// gives 324 × 645 px.
			convertView.findViewById(R.id.bookcase_history_item_grid_container)
					.setLayoutParams(
							new AbsListView.LayoutParams(Math.round(ViewUtil
									.getScreenWidth() * 3 / 10.0F), Math
									.round(ViewUtil.getScreenHeight() * 43 / 128.0F)));
			vh = new ViewHolder();
			vh.IV_cover = (ImageView) convertView
					.findViewById(R.id.bookcase_history_item_grid_iv_cover);
			vh.TV_title = (TextView) convertView
					.findViewById(R.id.bookcase_history_item_grid_tv_title);
			vh.TV_progress = (TextView) convertView
					.findViewById(R.id.bookcase_history_item_grid_tv_progress);
			vh.IV_del = (ImageView) convertView
					.findViewById(R.id.bookcase_history_item_grid_iv_del);
			vh.shade = convertView
					.findViewById(R.id.bookcase_history_item_grid_view_shade);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		if (mode == Mode.NOMAL) {
			vh.IV_del.setVisibility(View.INVISIBLE);
			vh.shade.setVisibility(View.INVISIBLE);
			// Clearing the listener stops a recycled cell from still opening the delete tip after
			// leaving EDIT mode.
			vh.IV_del.setOnClickListener(null);
		} else if (mode == Mode.EDIT) {
			vh.IV_del.setTag(position);
			vh.IV_del.setVisibility(View.VISIBLE);
			vh.shade.setVisibility(View.VISIBLE);
			vh.IV_del.setOnClickListener(this);
		}
		// In NOMAL mode the last cell's position equals mModels.size(), so it shows the add icon
		// and skips mModels.get.
		if (position == getCount() - 1 && mode == Mode.NOMAL) {
			vh.TV_title.setVisibility(View.GONE);
			vh.TV_progress.setVisibility(View.GONE);
			vh.IV_cover.setImageResource(R.drawable.add_book_icon);
		} else {
			vh.TV_title.setVisibility(View.VISIBLE);
			// The progress line stays hidden in both branches.
			vh.TV_progress.setVisibility(View.GONE);
			ReadHistoryModel model = mModels.get(position);
			ImageLoader.getInstance()
					.displayImage(model.getImg(), vh.IV_cover,
							FandouApplication.OPTIONS);
			vh.TV_title.setText(model.getName());
		}
		return convertView;
	}

	class ViewHolder {
		ImageView IV_cover;
		TextView TV_title;
		TextView TV_progress;
		View shade;
		ImageView IV_del;
	}

	/**
	 * Set in onClick and read by onClickAction once the tip is confirmed.
	 */
	private int delposition;

	@Override
	public void onClick(View v) {
		// Only delete icons use this listener, and their position tag is set during EDIT-mode
		// binding.
		delposition = (Integer) v.getTag();
		mView.showExtraTip("取消", "确定", "是否删除-"
				+ mModels.get(delposition).getName(),
				BookCaseReadHistoryInfoAdapter.this);
	}

	@Override
	public void onClickAction(int label) {
		switch (label) {
		case 1:
			// bid is read before the remove because the entry at delposition is gone afterwards.
			final String bid = mModels.get(delposition).getBid();
			// Removes by int index, so every later entry moves up one position.
			mModels.remove(delposition);
			QueueManager.getInstance().registerMessage(
					new Message("MESSAGE_NOTIFY_READ_CLEAR_READHISTORY",
							delposition));
			NotifyManager.getInstance().notifiyAllFragment();
			this.notifyDataSetChanged();
			// The database delete runs off the UI thread; the list and screen are updated first,
			// without waiting for it.
			new Thread() {
				@Override
				public void run() {
					DataBaseManager.getInstance().delete(
							"readhistory",
							"bid=?", new String[] { bid });
				}
			}.start();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDismissAction() {

	}
}
