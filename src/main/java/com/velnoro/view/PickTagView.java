/*
 * A removable tag chip: a text label followed by a small delete icon on a tag background. Tapping
 * anywhere on the chip removes it from its parent and then passes its text to the
 * onDeleteListener.
 */
package com.velnoro.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.util.ViewUtil;

public class PickTagView extends LinearLayout implements View.OnClickListener {

	private TextView mTextView;
	private ImageView mImageView;
	private final int PADDING = 5;
	private final int MARGIN = 8;

	public PickTagView(Context context, String text) {
		super(context);
		setOrientation(HORIZONTAL);
		LayoutParams container_params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		container_params.gravity = Gravity.CENTER_VERTICAL;
		container_params.setMargins(MARGIN, 0, MARGIN, 0);
		setLayoutParams(container_params);
		
		setOnClickListener(this);

		setBackgroundResource(R.drawable.appbg_tag);

		mTextView = new TextView(context);
		mImageView = new ImageView(context);
		
		// Text size scales with screen width, e.g. 1080 / (3 * 30) = 12 at density 3.
		mTextView.setTextSize(Math.round(ViewUtil.getScreenWidth() / (ViewUtil.getDensity() * 30 )));
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setPadding(PADDING, PADDING, PADDING, PADDING);
		mTextView.setText(text);
		mImageView.setImageResource(R.drawable.icon_tag_delete);

		addView(mTextView);
		// The delete icon is a square one thirty-sixth of the screen width, e.g. 30 pixels on a
		// 1080-pixel screen.
		LayoutParams params = new LayoutParams(Math.round(ViewUtil.getScreenWidth() / 36), Math.round(ViewUtil.getScreenWidth() / 36));
		params.gravity = Gravity.CENTER_VERTICAL;
		params.setMargins(0, 0, 5, 0);
		addView(mImageView, params);
	}

	public void setPickTagText(String text) {
		mTextView.setText(text);
	}

	private onDeleteListener mListener;

	public interface onDeleteListener {
		public void onDelete(String text);
	}

	public void setonDeleteListener(onDeleteListener l) {
		mListener = l;
	}

	@Override
	public void onClick(View v) {
		((ViewGroup)v.getParent()).removeView(this);
		if (mListener != null) {
			mListener.onDelete(mTextView.getText().toString());
		}
	}
}
