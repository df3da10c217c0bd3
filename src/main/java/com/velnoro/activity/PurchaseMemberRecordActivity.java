/*
 * Shows the user's current membership record and lets them buy another. onResume asks
 * PurchaseMemberRecordPresenter for the record, and the presenter fills the four text views
 * through showPurchaseMemberRecordInfo. The purchase button opens PurchaseMemberActivity.
 */
package com.velnoro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.presenter.PurchaseMemberRecordPresenter;
import com.velnoro.presenterinterface.IPurchaseMemberRecordPresenter;
import com.velnoro.viewinterface.IPurchaseMemberRecordView;

public class PurchaseMemberRecordActivity extends BaseActivity implements
		View.OnClickListener, IPurchaseMemberRecordView {
	private IPurchaseMemberRecordPresenter mPresenter;
	private final String CURPOSITINO = "我的会员";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchasemember);

		// 配置侧边栏
		super.configSideBar(CURPOSITINO,
				getResources().getString(R.string.previous));

		findViewById(R.id.btn_record_purchase).setOnClickListener(this);

		mPresenter = new PurchaseMemberRecordPresenter(this);
	}

	@Override
	protected void onResume() {
		// Fetching here rather than in onCreate reloads the record when the user returns from the
		// purchase screen.
		super.onResume();
		mPresenter.getPurchaseMemberRecord();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_record_purchase:
			startActivity(new Intent(this, PurchaseMemberActivity.class));
			break;
		}
	}

	/**
	 * Sets each view to the string exactly as given; any currency or date formatting has to be
	 * done by the caller.
	 */
	@Override
	public void showPurchaseMemberRecordInfo(String memberType, String cost,
			String right, String endDate) {
		((TextView) findViewById(R.id.TV_record_type)).setText(memberType);
		((TextView) findViewById(R.id.TV_record_cost)).setText(cost);
		((TextView) findViewById(R.id.TV_record_right)).setText(right);
		((TextView) findViewById(R.id.TV_record_enddate)).setText(endDate);
	}

}
