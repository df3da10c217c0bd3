/*
 * Lists books supplied by the presenter so the user can pick which to return, and sends the picked
 * ones to MyReturningBookActivity. The presenter loads the rows and hands back a ready adapter
 * through showBookReturnSelectedInfo. The select-all checkbox and the presenter keep each other in
 * step: a click tells the presenter to select or clear every row, and the presenter calls
 * showSelectAll or showUnSelectAll to set the box. The activity is pushed on QueueManager in
 * onCreate and popped in onDestroy.
 */
package com.velnoro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.velnoro.R;
import com.velnoro.model.MyOwnBookListModel;
import com.velnoro.presenter.BookReturnSelectedPresenter;
import com.velnoro.presenterinterface.IBookReturnSelectedPresenter;
import com.velnoro.queue.QueueManager;
import com.velnoro.viewinterface.IBookReturnSelectedView;

import java.io.Serializable;
import java.util.List;

public class BookReturnSelectedActivity extends BaseActivity implements
		OnClickListener, IBookReturnSelectedView {

	private final String CURPOSITION = "还书";

	private ListView LV_content;
	private CheckBox chk_select;

	private IBookReturnSelectedPresenter mPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brname);
		// Registered with QueueManager for the activity's whole life; the matching pop is in
		// onDestroy.
		QueueManager.getInstance().push(this);
		configSideBar(CURPOSITION, getIntent()
				.getStringExtra("EXTRA_PREVIOUS"));
		super.findViewById(R.id.aabn_TV_return).setOnClickListener(this);

		chk_select = (CheckBox) findViewById(R.id.aabn_select);
		chk_select.setOnClickListener(this);

		LV_content = (ListView) findViewById(R.id.aabn_LV_content);

		mPresenter = new BookReturnSelectedPresenter(this);
		mPresenter.getBookReturnSelectedInfo();

	}

	@Override
	public void showBookReturnSelectedInfo(BaseAdapter adapter) {
		LV_content.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		Intent toReturningBookIntent;
		switch (v.getId()) {
		// 全选
		case R.id.aabn_select:
			// A CheckBox toggles before its click listener runs, so isChecked already holds the
			// new state: a tap that ticks the box selects all rows, and a tap that unticks it
			// clears them.
			boolean isCheck = chk_select.isChecked();
			if (isCheck) {
				mPresenter.selectAll();
			} else {
				mPresenter.unSelectAll();
			}
			break;

		case R.id.aabn_TV_return:
			List<MyOwnBookListModel> selectedBooks = mPresenter.getReturnBookList();
			// An empty selection only shows a tip, and the user stays on this screen.
			if (selectedBooks.size() == 0) {
				showSimpleTip("确定", "你还没有选中要还的图书", null);
			} else {
				toReturningBookIntent = new Intent(this,
						MyReturningBookActivity.class);
				Bundle bundle = new Bundle();
				// The list goes in under the key EXTRA; the cast throws at runtime if the
				// presenter's list type is not Serializable.
				bundle.putSerializable("EXTRA", (Serializable) selectedBooks);
				toReturningBookIntent.putExtras(bundle);
				startActivity(toReturningBookIntent);
			}
			break;
		}
	}

	@Override
	public void showSelectAll() {
		chk_select.setChecked(true);
	}

	@Override
	public void showUnSelectAll() {
		chk_select.setChecked(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		QueueManager.getInstance().pop(this);
	}

}
