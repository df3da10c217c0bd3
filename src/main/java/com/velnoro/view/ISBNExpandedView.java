/*
 * Shows one book as a header row (title, cover, audio languages, read button) above a collapsible
 * list of per-language rows. setDisplayData fills the header and builds the rows from the model's
 * language index list. A click on any read button reaches onClick, which reports the entry's index
 * through the registered onISBNReadListener. A click on the header info area expands or collapses
 * the rows; setDisplayData must run before any read button is clicked, since onClick unboxes the
 * tags it sets.
 */
package com.velnoro.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.application.FandouApplication;
import com.velnoro.constant.C;
import com.velnoro.model.ISBNModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ISBNExpandedView extends LinearLayout implements View.OnClickListener {
	private boolean isExpanded;
	/**
	 * Number of language entries in the last non-empty list shown; the header toggle only works
	 * when it is above one.
	 */
	private int subViewCount;
	private TextView TV_head_title;
	private TextView TV_head_languages;
	private View HeadView;
	private ImageView IV_expand_cover;
	private ImageView IV_expand_more;
	private Button BTN_expand_read;
	
	//展开后的内容容器
	private LinearLayout ContentCotainer;
	
	private onISBNReadListener mListener;

	/**
	 * Receives this whole view, not the pressed button, plus the index of the chosen entry in the
	 * model's language list.
	 */
	public interface onISBNReadListener {
		public void onRead(View v, int tag);
	}

	public ISBNExpandedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);

		ContentCotainer = new LinearLayout(context);
		ContentCotainer.setOrientation(LinearLayout.VERTICAL);
		// Starts hidden, so the per-language rows appear only after the header info area is
		// tapped.
		ContentCotainer.setVisibility(GONE);

		HeadView = LayoutInflater.from(context).inflate(
				R.layout.expand_view_head, null);
		TV_head_title = (TextView) HeadView
				.findViewById(R.id.TV_expand_view_head_title);
		TV_head_languages = (TextView) HeadView
				.findViewById(R.id.TV_expand_view_head_language);
		BTN_expand_read = (Button) HeadView
				.findViewById(R.id.BTN_expand_view_head_things);
		IV_expand_cover = (ImageView) HeadView
				.findViewById(R.id.IV_expand_view_head_icon);
		IV_expand_more = (ImageView) HeadView
				.findViewById(R.id.IV_expand_view_head_more);
		BTN_expand_read.setFocusable(false);
		BTN_expand_read.setFocusableInTouchMode(false);
		BTN_expand_read.setOnClickListener(this);
		HeadView.findViewById(R.id.LL_expand_view_head_info).setOnClickListener(this);
		addView(HeadView);
		addView(ContentCotainer);
	}

	public void setDisplayData(ISBNModel isbn) {
		String languages;
		TV_head_title.setText(isbn.getName());
		ImageLoader.getInstance().displayImage(isbn.getCover(), IV_expand_cover, FandouApplication.OPTIONS);
		StringBuilder titles = new StringBuilder();
		List<Integer> locatedList = isbn.getLocatedList();
		// A reused view drops the rows and header state of the book it showed before.
		ContentCotainer.removeAllViews();
		IV_expand_more.setVisibility(GONE);
		BTN_expand_read.setVisibility(VISIBLE);
		if (locatedList != null && locatedList.size() > 0) {
			subViewCount = locatedList.size();
			if (locatedList.size() == 1) {
				// An index of -1 gets a fixed label instead of a lookup in C.AUDIO_LANGUAGES.
				if(locatedList.get(0) == -1){
					titles.append("其他语言,");
				}else{
					titles.append(C.AUDIO_LANGUAGES[locatedList
							.get(0)] + ",");
				}
				BTN_expand_read.setTag(0);
				BTN_expand_read.setEnabled(true);
				BTN_expand_read.setTextColor(getResources().getColor(R.color.theme_blue));
			} else {
				// With two or more languages the expand arrow replaces the header button, and each
				// row gets its own read button tagged with its list position; e.g. the third row
				// shows "3" and reports index 2.
				IV_expand_more.setVisibility(VISIBLE);
				BTN_expand_read.setVisibility(GONE);
				for (int i = 0; i < locatedList.size(); i++) {
					int locatedposition = locatedList.get(i);
					titles.append(C.AUDIO_LANGUAGES[locatedposition] + ",");
					View ContentView = LayoutInflater.from(getContext())
							.inflate(R.layout.expand_view_content, null);
					((TextView) ContentView.findViewById(R.id.TV_expand_view_content_position))
							.setText(String.valueOf(i + 1));
					((TextView) ContentView
							.findViewById(R.id.TV_expand_view_content_language))
							.setText(C.AUDIO_LANGUAGES[locatedposition]);
					Button btn = (Button) ContentView
							.findViewById(R.id.BTN_expand_view_content_read);
					btn.setFocusable(false);
					btn.setFocusableInTouchMode(false);
					btn.setTag(i);
					btn.setOnClickListener(this);
					ContentCotainer.addView(ContentView);
				}
			}
			// Every branch above appends a trailing comma, which is cut here; e.g. two entries
			// build "A,B," and end as "A,B".
			languages = titles.toString()
					.subSequence(0, titles.length() - 1).toString();
		} else {
			// With no language list the header button stays visible but grey and disabled, so it
			// cannot trigger onRead.
			languages = "不存在音频";
			BTN_expand_read.setTextColor(Color.GRAY);
			BTN_expand_read.setEnabled(false);
		}
		TV_head_languages.setText(languages);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.BTN_expand_view_head_things:
		case R.id.BTN_expand_view_content_read:
			// Both kinds of read button share this path; the index is the tag from setDisplayData,
			// 0 for the single-language header button.
			if (mListener != null)
				mListener.onRead(this, (Integer) v.getTag());
			break;
		case R.id.LL_expand_view_head_info :
			// Books with one language or none keep the row container hidden, since there are no
			// rows to show.
			if (subViewCount > 1) {
				if (!isExpanded) {
					ContentCotainer.setVisibility(View.VISIBLE);
					isExpanded = true;
				} else {
					ContentCotainer.setVisibility(View.GONE);
					isExpanded = false;
				}
			}
			break;
		default:
			break;
		}
		
	}
	public void setOnISBNReadListener(onISBNReadListener mListener){
		this.mListener = mListener;
	}
}
