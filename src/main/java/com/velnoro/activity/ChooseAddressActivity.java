/*
 * Lets the user pick a delivery address and returns it to the calling screen as an activity
 * result. The presenter rebuilds the list on each onResume, so edits made in MyAddressActivity,
 * which is reached through the toolbar, show up on return. A row tap packs the chosen item and its
 * position into the launching intent and finishes.
 */
package com.velnoro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.velnoro.R;
import com.velnoro.presenter.ChooseAddressPresenter;
import com.velnoro.presenterinterface.IChooseAddressPresenter;
import com.velnoro.viewinterface.IChooseAddressView;

import java.io.Serializable;

public class ChooseAddressActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, IChooseAddressView {

	private final String CURPOSITION = "选择收货地址";
	/**
	 * The value 0 is the same as Activity.RESULT_CANCELED, so a caller cannot tell a pick from a
	 * back press by the code alone; only a pick carries the BACK_EXTRA extras.
	 */
	private final int RESULTCODE_ORDERDETEMINATION = 0;

	private ListView LV_content;

	private IChooseAddressPresenter mPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chooseaddress);
		configSideBar(CURPOSITION, "确定订单");
		configToolsView("管理", this);

		LV_content = (ListView) findViewById(R.id.aca_LV_content);

		mPresenter = new ChooseAddressPresenter(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The position to show as selected defaults to 0 when the caller passes no EXTRA.
		mPresenter.getChooseAddressInfo(getIntent().getIntExtra(
				"EXTRA", 0)); //默认选中项
	}

	@Override
	public void showMyAddress(BaseAdapter adapter) {
		LV_content.setAdapter(adapter);
		LV_content.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gTV_rTool:
			Intent toMyAddressIntent = new Intent(ChooseAddressActivity.this,
					MyAddressActivity.class);
			toMyAddressIntent.putExtra("EXTRA_PREVIOUS",
					CURPOSITION);
			startActivity(toMyAddressIntent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle(); // 传值并且返回当前item的索引,提示适配器更新
		bundle.putSerializable("BACK_EXTRA_OBJ",
				(Serializable) parent.getAdapter().getItem(position)); // 返回当前点击的item
		bundle.putInt("BACK_EXTRA", position);
		// The extras are added to the intent that started this screen, and that same intent is
		// sent back as the result data.
		getIntent().putExtras(bundle);
		setResult(RESULTCODE_ORDERDETEMINATION, getIntent());
		finish();

	}

}
