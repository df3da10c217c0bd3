/*
 * Lists the user's coupons: the presenter is created once in onCreate, reloads on every onResume,
 * and returns a ready adapter through showMyCouponInfo, which attaches it to LV_content.
 */
package com.velnoro.activity;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.velnoro.R;
import com.velnoro.presenter.MyCouponPresenter;
import com.velnoro.presenterinterface.IMyCouponPresenter;
import com.velnoro.viewinterface.IMyCouponView;

/**
 * 我的优惠券
 */
public class MyCouponActivity extends BaseActivity implements IMyCouponView {

	private final String CURPOSITION = "我的优惠券";

	private ListView LV_content;

	private IMyCouponPresenter mPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.u_mycoupon);

		configSideBar(CURPOSITION, getResources().getString(
				R.string.sidebar_back));

		LV_content = (ListView) findViewById(R.id.LV_content);

		mPresenter = new MyCouponPresenter(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes each time the screen returns to the front; LV_content is found in onCreate,
		// before this runs.
		mPresenter.getMyCouponInfo();
	}

	@Override
	public void showMyCouponInfo(BaseAdapter adapter) {
		LV_content.setAdapter(adapter);
	}
}
