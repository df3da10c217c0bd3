/*
 * Binds borrowed books to list rows showing the cover, title, author and a status line, with a
 * read button that opens the book's detail screen. Rows are inflated once and reused through a
 * holder tag. The status line shows one of two texts, depending on whether the status equals the
 * own code or the return code.
 */
package com.velnoro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.activity.BookInfoActivity;
import com.velnoro.application.FandouApplication;
import com.velnoro.constant.C;
import com.velnoro.model.MyOwnBookListModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @ClassName:  MyOwn7BorrowBookInfoAdapter   
 * @Description:已借阅的图书列表
 */
public class MyOwn7BorrowBookInfoAdapter extends SimpleBaseAdapter {

	private Context mContext;

	private List<MyOwnBookListModel> mModels;

	public MyOwn7BorrowBookInfoAdapter(Context context,
			List<MyOwnBookListModel> models) {
		mContext =  context;
		mModels = models;
	}

	private class ViewHolder {
		ImageView iv_cover;
		TextView tv_title;
		TextView tv_abstract;
		TextView tv_dealline;
		Button btn_read;
	}

	@Override
	public int getCount() {
		return mModels != null ? mModels.size() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.my_own_book_info_item, parent, false);

			vh = new ViewHolder();
			vh.iv_cover = (ImageView) convertView
					.findViewById(R.id.myown_book_cover);
			vh.tv_title = (TextView) convertView
					.findViewById(R.id.myown_book_title);
			vh.tv_abstract = (TextView) convertView
					.findViewById(R.id.myown_book_abstract);
			vh.tv_dealline = (TextView) convertView
					.findViewById(R.id.myown_book_dealline);
			vh.btn_read = (Button) convertView.findViewById(R.id.myown_book_read);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Declared final so the click listener created below can capture this row's model.
		final MyOwnBookListModel model = mModels.get(position);

		ImageLoader.getInstance().displayImage(model.getCover(), vh.iv_cover,FandouApplication.OPTIONS);
		
		vh.tv_title.setText(model.getName());
		
		// Any other status shows no status line, as on a new row.
		if(model.getStatus() == C.BOOK_STATUS_CODE_OWN){
			vh.tv_dealline.setText("图书状态:未归还");			
		}else if(model.getStatus() == C.BOOK_STATUS_CODE_RETURN){
			vh.tv_dealline.setText("图书状态:已归还");
		}else{
			vh.tv_dealline.setText("");
		}
		
		// The abstract line shows the author, not a summary.
		vh.tv_abstract.setText("作者:" + model.getAuthor());

		// Each bind replaces the button's listener, so a recycled row's button opens the book it
		// shows now rather than the one it showed before.
		vh.btn_read.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent toReadDetail = new Intent(mContext, BookInfoActivity.class);
				toReadDetail.putExtra("EXTRA_PREVIOUS", "返回");
				toReadDetail.putExtra("EXTRA_CATAID", model.getCateId());
				mContext.startActivity(toReadDetail);
			}
		});

		return convertView;
	}

}
