/*
 * Lists the user's orders: onCreate finds LV_content, adds a 1 px transparent header, then creates
 * the presenter and asks for data once, which comes back as an adapter through showMyOrderInfo.
 */
package com.velnoro.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.velnoro.R;
import com.velnoro.presenter.MyOrderPresenter;
import com.velnoro.presenterinterface.IMyOrderPresenter;
import com.velnoro.viewinterface.IMyOrderView;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity implements IMyOrderView {

	private final String CURPOSITION = "我的订单";

	private ListView LV_content;

	private IMyOrderPresenter mPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.u_myorder);

		configSideBar(CURPOSITION, getResources().getString(
				R.string.sidebar_back));

		LV_content = (ListView) findViewById(R.id.LV_content);
		// 添加头部分隔线
		addEmptyHeader(LV_content);

		mPresenter = new MyOrderPresenter(this);
		mPresenter.getMyOrderInfo();
	}

	@Override
	public void showMyOrderInfo(BaseAdapter adapter) {
		LV_content.setAdapter(adapter);
	}

	/**
	 * Called in onCreate before the presenter can set an adapter, because ListView before API 19
	 * rejects headers added after setAdapter. The view spans the full width and is 1 px tall.
	 */
	private void addEmptyHeader(ListView lv) {
		View header = new View(this);
		header.setBackgroundColor(Color.TRANSPARENT);
		header.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 1));
		lv.addHeaderView(header);
	}

}
