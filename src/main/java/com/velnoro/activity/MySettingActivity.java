/*
 * Settings screen: onCreate wires five rows to onClick, shows the app version name, and creates
 * the presenter. Password change and about open other activities, while the update check, logout
 * and cache clearing go to the presenter. Cache clearing first shows a two-button tip whose choice
 * returns through onClickAction. toMeIntent, part of the view interface, finishes this screen.
 */
package com.velnoro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.presenter.MySettingPresenter;
import com.velnoro.presenterinterface.IMySettingPresenter;
import com.velnoro.util.AppUtil;
import com.velnoro.view.TipDialog;
import com.velnoro.viewinterface.IMySettingView;

/**
 * 设置
 */
public class MySettingActivity extends BaseActivity implements OnClickListener,
		TipDialog.onActionClickListener, IMySettingView {

	private final String CURPOSITION = "设置";

	private IMySettingPresenter mPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.u_setting);

		configSideBar(CURPOSITION, getResources().getString(
				R.string.sidebar_back));

		findViewById(R.id.RL_modpassword).setOnClickListener(this);
		findViewById(R.id.RL_aboutus).setOnClickListener(this);
		findViewById(R.id.RL_checkedupdate).setOnClickListener(this);
		findViewById(R.id.RL_cleardata).setOnClickListener(this);
		findViewById(R.id.TV_quit).setOnClickListener(this);

		((TextView) findViewById(R.id.TV_version)).setText("v "
				+ AppUtil.getApplicationVersionName());

		mPresenter = new MySettingPresenter(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.RL_modpassword:// 修改密码
			Intent toModPasswordIntent = new Intent(this,
					RetrievePWDActivity.class);
			// Reuses RetrievePWDActivity for changing the password, passing the modify-password
			// title as EXTRA_PREVIOUS.
			toModPasswordIntent.putExtra("EXTRA_PREVIOUS", getResources()
					.getString(R.string.modify_password));
			startActivity(toModPasswordIntent);
			break;
		case R.id.RL_aboutus:// 关于我们
			Intent toAboutUsIntent = new Intent(this, FandouInfoActivity.class);
			startActivity(toAboutUsIntent);
			break;
		case R.id.RL_checkedupdate:// 检验最新版本
			mPresenter.checkedUpdate();
			break;
		case R.id.RL_cleardata:// 清除缓存
			// Passes this activity as the listener, so the dialog's choice comes back to
			// onClickAction and onDismissAction.
			showExtraTip("取消", "确定", "是否清除缓存", this);
			break;
		case R.id.TV_quit:// 退出
			mPresenter.logOut();
			break;
		}
	}

	@Override
	public void toMeIntent() {
		finish();
	}

	@Override
	public void onClickAction(int label) {
		switch (label) {
		// Label 1 triggers the cache clearing; any other label does nothing.
		case 1:// 清除缓存
			mPresenter.ClearBuffer();
			break;
		}
	}

	@Override
	public void onDismissAction() {

	}
}
