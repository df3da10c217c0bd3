/*
 * Lists the user's saved items and toggles an edit mode. onCreate sets the right tool text as the
 * edit button and creates the presenter. Each onResume asks the presenter to reload, and it
 * answers with a ready adapter through showMyCollectionInfo, or with showEmptyPage, which also
 * hides the edit button. Tapping the button flips isEdit and switches the presenter between delete
 * mode and normal mode.
 */
package com.velnoro.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.presenter.MyCollectionPresenter;
import com.velnoro.presenterinterface.IMyCollectionPresenter;
import com.velnoro.viewinterface.IMyCollectionView;

/**
 * 我的收藏
 */
public class MyCollectionActivity extends BaseActivity implements
		OnClickListener, IMyCollectionView {

	private final String CURPOSITION = "我的收藏";
	private final String EDIT = "编辑";
	private final String FINISH = "完成";

	private TextView TV_edit;
	private ListView LV_collection;

	private IMyCollectionPresenter mPresenter;
	/**
	 * Starts false to match the initial EDIT label; the flag and the label text must stay in step.
	 */
	private boolean isEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.u_mycollection);

		configSideBar(CURPOSITION, getResources().getString(
				R.string.sidebar_back));
		configToolsView(EDIT, this);
		TV_edit = (TextView) findViewById(R.id.gTV_rTool);
		LV_collection = (ListView) findViewById(R.id.LV_collection);

		mPresenter = new MyCollectionPresenter(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so changes made on other screens show when the user returns
		// here.
		mPresenter.getMyCollectionInfo();
	}

	@Override
	public void showEmptyPage(String tip) {
		super.showEmptyPage(tip);
		TV_edit.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gTV_rTool:
			if (!isEdit) {
				isEdit = true;

				TV_edit.setText(FINISH);
				mPresenter.delMode();
			} else {
				isEdit = false;

				TV_edit.setText(EDIT);
				mPresenter.nomalMode();
			}
			break;
		}
	}

	@Override
	public void showMyCollectionInfo(BaseAdapter adapter) {
		LV_collection.setAdapter(adapter);
	}

}
