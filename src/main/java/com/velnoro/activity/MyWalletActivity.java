/*
 * Shows the user's wallet and links to the recharge and membership purchase screens. The wallet
 * holds the coin balance, member rank and expiry, free coupons and the security deposit. The
 * presenter is created in onCreate and asked for data on every onResume, and it calls
 * showMyWalletInfo back with the values. Coming back from a recharge or purchase screen therefore
 * redraws the figures.
 */
package com.velnoro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.presenter.MyWalletPresent;
import com.velnoro.presenterinterface.IMyWalletPresenter;
import com.velnoro.viewinterface.IMyWalletView;

/**
 * @function 我的钱包
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener , IMyWalletView
{
	private final String CURPOSITION="我的钱包";
	private final String TOOLTIP="明细";
	
	private IMyWalletPresenter mPresenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mywallet);
		configSideBar(CURPOSITION,getResources().getString(R.string.mywallet_tooltip));
		
		findViewById(R.id.rechargevc).setOnClickListener(this);
		findViewById(R.id.buymember).setOnClickListener(this);
		findViewById(R.id.lay_coupon).setOnClickListener(this);
		findViewById(R.id.lay_security).setOnClickListener(this);
		
		// This must exist before onResume runs, because onResume uses it straight away.
		mPresenter=new MyWalletPresent(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// The wallet is reloaded each time the screen comes to the front, not only when it is
		// first created.
		mPresenter.getMyWalletInfo();
	}

	@Override
	public void onClick(View v)
	{
		Intent toIntent=new Intent();
		// The coupon and deposit rows return early, so startActivity is skipped for them and only
		// the recharge and member rows reach it with a target class set.
		switch(v.getId())
		{
			case R.id.tooltip:
				toIntent.setClass(this, null);
				break;
			case R.id.rechargevc:
				toIntent.setClass(this, PurchaseVCActivity.class);
				break;
			case R.id.buymember:
				toIntent.setClass(this, PurchaseMemberActivity.class);
				break;
			case R.id.lay_coupon:
				//Todo.toChoose
				showSimpleTip("确定", "还在开发路上", null);
				return;
			case R.id.lay_security:
				//Todo.toChoose
				showSimpleTip("确定", "还在开发路上", null);
				return;
		}
		startActivity(toIntent);
	}

	/**
	 * The presenter calls this back, and each string is written to its field as given, with no
	 * formatting here.
	 */
	@Override
	public void showMyWalletInfo(String vc, String rank, String deadline,
			String freecoupon, String deposit)
	{
		((TextView)findViewById(R.id.vc)).setText(vc);
		((TextView)findViewById(R.id.memberrank)).setText(rank);
		((TextView)findViewById(R.id.deadline)).setText(deadline);
		((TextView)findViewById(R.id.freecoupons)).setText(freecoupon);
		((TextView)findViewById(R.id.securitydeposit)).setText(deposit);
	}
}
