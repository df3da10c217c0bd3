/*
 * Shows the borrowing history. The presenter is asked once in onCreate for records with the return
 * status code and supplies a list adapter back through showBorrowBookHistoryInfo.
 */
package com.velnoro.activity;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.velnoro.R;
import com.velnoro.constant.C;
import com.velnoro.presenter.BorrowBookHistoryPresenter;
import com.velnoro.presenterinterface.IBorrowBookHistoryPresenter;
import com.velnoro.viewinterface.IBorrowBookHistoryView;

public class BorrowBookHistoryActivity extends BaseActivity implements
		IBorrowBookHistoryView {

	private final String CURPOSITION = "借书记录";

	private ListView LV_content;

	private IBorrowBookHistoryPresenter mPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbhistory);

		configSideBar(CURPOSITION, "持有图书");

		LV_content = (ListView) findViewById(R.id.aabh_LV_content);

		mPresenter = new BorrowBookHistoryPresenter(this);
		// Loaded only in onCreate, so the list is not refreshed when the screen resumes.
		mPresenter.getBorrowBookHistoryInfo(C.BOOK_STATUS_CODE_RETURN);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void showBorrowBookHistoryInfo(BaseAdapter adapter) {
		LV_content.setAdapter(adapter);
	}

}
