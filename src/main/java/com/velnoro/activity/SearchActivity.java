/*
 * Shows a search screen whose display area holds a PickTagView built from the EXTRA key, with a
 * filter list in a drop-down popup. The popup is built on the first filter click, and configPOP
 * asks the presenter for the list only after the ListView exists, so showFilterList has a target.
 * Later filter clicks reuse the same popup, showing or dismissing it in turn.
 */
package com.velnoro.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.presenter.SearchPresenter;
import com.velnoro.presenterinterface.ISearchPresenter;
import com.velnoro.util.ViewUtil;
import com.velnoro.view.PickTagView;
import com.velnoro.viewinterface.ISearchView;

public class SearchActivity extends BaseActivity implements View.OnClickListener, ISearchView {
	private ImageView IV_back;
	private EditText EDT_search;
	private TextView TV_classify;
	private LinearLayout LAYOUT_display;
	private ListView LV_filter;
	private PopupWindow POP_filter;

	private ISearchPresenter mPresenter;

	private String searchKey;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		TV_classify = (TextView) findViewById(R.id.activity_search_filter);
		IV_back = (ImageView) findViewById(R.id.activity_search_IV_back);
		EDT_search = (EditText) findViewById(R.id.activity_search_EDT_key);
		LAYOUT_display = (LinearLayout) findViewById(R.id.activity_search_LAYOUT_display);

		searchKey = getIntent().getStringExtra("EXTRA");

		LAYOUT_display.addView(new PickTagView(this, searchKey));

		TV_classify.setOnClickListener(this);
		IV_back.setOnClickListener(this);

		mPresenter = new SearchPresenter(this);
	}

	@Override
	public void showFilterList(BaseAdapter adapter) {
		LV_filter.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_search_IV_back:
			finish();
			break;
		case R.id.activity_search_filter:
			configPOP();
			if (!POP_filter.isShowing()) {
				// Anchored under the activity_search_BG view; a click while the popup is showing
				// dismisses it instead.
				POP_filter.showAsDropDown(findViewById(R.id.activity_search_BG));
			} else {
				POP_filter.dismiss();
			}
			break;
		// The popup's finish button uses this activity as its listener, so its clicks arrive here.
		case R.id.dialog_BTN_finish:
			POP_filter.dismiss();
			break;

		default:
			break;
		}
	}

	private void configPOP() {
		if (POP_filter == null) {
			View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_filter, null);
			LV_filter = (ListView) contentView.findViewById(R.id.dialog_filter_LV);
			Button btn_finish = (Button) contentView.findViewById(R.id.dialog_BTN_finish);
			btn_finish.setOnClickListener(this);
			btn_finish.setVisibility(View.VISIBLE);

			mPresenter.getFilterList();

			// Full width and three fifths of the screen high: a screen height of 1920 gives 1152.
			POP_filter = new PopupWindow(contentView, LayoutParams.FILL_PARENT, Math.round(ViewUtil.getScreenHeight() * 3
					/ 5));
			// The background drawable together with setOutsideTouchable lets a touch outside the
			// popup dismiss it.
			POP_filter.setBackgroundDrawable(new ColorDrawable());
			POP_filter.setOutsideTouchable(true);
		}
	}
}
