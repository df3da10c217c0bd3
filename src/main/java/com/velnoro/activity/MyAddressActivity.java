/*
 * Lists the user's saved delivery addresses and opens EditAddressActivity to add or modify one.
 * The presenter reloads the list in every onResume and hands back an adapter. It also calls
 * toModfiyAddressIntent with a chosen AddressModel and may call finishSelf to close the screen.
 */
package com.velnoro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.velnoro.R;
import com.velnoro.model.AddressModel;
import com.velnoro.presenter.MyAddressPresenter;
import com.velnoro.presenterinterface.IMyAddressPresenter;
import com.velnoro.viewinterface.IMyAddressView;

public class MyAddressActivity extends BaseActivity implements OnClickListener, IMyAddressView {

	private final String CURPOSITION = "我的收货地址";

	private ListView LV_content;

	private IMyAddressPresenter mPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaddress);

		configSideBar(CURPOSITION, getIntent().getStringExtra("EXTRA_PREVIOUS"));
		super.findViewById(R.id.ama_TV_add).setOnClickListener(this);

		LV_content = (ListView) findViewById(R.id.ama_LV_content);

		mPresenter = new MyAddressPresenter(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume shows changes made in EditAddressActivity once the user comes
		// back.
		mPresenter.getMyAddressInfo();
	}

	@Override
	public void showMyAddressInfo(BaseAdapter adapter) {
		LV_content.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		Intent toEditAddressIntent;
		switch(v.getId())
		{
		case R.id.ama_TV_add: //添加收货地址
			toEditAddressIntent = new Intent(MyAddressActivity.this, EditAddressActivity.class);
			toEditAddressIntent.putExtra("EXTRA_PREVIOUS", CURPOSITION);
			// Add mode passes no EXTRA, so EditAddressActivity starts with empty fields.
			toEditAddressIntent.putExtra("EXTRA_MODE", "ADDRESS_MODE_ADD");
			startActivity(toEditAddressIntent);
			break;
		}
		
	}

	@Override
	public void toModfiyAddressIntent(AddressModel model) {
		final Intent toModfiyAddressIntent = new Intent(MyAddressActivity.this, EditAddressActivity.class);
		toModfiyAddressIntent.putExtra("EXTRA_PREVIOUS", CURPOSITION);
		toModfiyAddressIntent.putExtra("EXTRA_MODE", "ADDRESS_MODE_MOD");
		final Bundle bundle = new Bundle();
		bundle.putSerializable("EXTRA", model);
		toModfiyAddressIntent.putExtras(bundle);
		startActivity(toModfiyAddressIntent);
		
	}

	@Override
	public void finishSelf() {
		finish();
		
	}

}
