/*
 * Shows the user's coin balance and its detail list. onCreate pushes this activity onto the
 * QueueManager stack, wires the subscribe button to open PurchaseVCActivity, and asks the
 * presenter once for data. The presenter returns the balance text through showMyVCInfo and the
 * detail adapter through showMyVCDetailInfo.
 */
package com.velnoro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.presenter.MyVCPresenter;
import com.velnoro.presenterinterface.IMyVCPresenter;
import com.velnoro.queue.QueueManager;
import com.velnoro.viewinterface.IMyVCView;

/**
 * 我的豆币
 */
public class MyVCActivity extends BaseActivity implements OnClickListener,
		IMyVCView {

	private final String CURPOSITION = "我的豆币";

	private ListView LV_content;

	private IMyVCPresenter mPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.u_myvc);

		// Pushed here and popped in onDestroy, so while it is open this screen is among those
		// finished by MyReturningBookActivity.returnSuccess.
		QueueManager.getInstance().push(this);

		configSideBar(CURPOSITION, getResources().getString(
				R.string.sidebar_back));
		findViewById(R.id.TV_subscribe).setOnClickListener(this);

		LV_content = (ListView) findViewById(R.id.LV_content);

		mPresenter = new MyVCPresenter(this);
		mPresenter.getMyVCInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.TV_subscribe:// 申购
			Intent toPurchaseVCIntent = new Intent(this,
					PurchaseVCActivity.class);
			startActivity(toPurchaseVCIntent);
			break;
		}
	}

	@Override
	public void showMyVCInfo(String myvc) {
		((TextView) findViewById(R.id.TV_vc)).setText(myvc);
	}

	@Override
	public void showMyVCDetailInfo(BaseAdapter adapter) {
		LV_content.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		QueueManager.getInstance().pop(this);
	}
}
