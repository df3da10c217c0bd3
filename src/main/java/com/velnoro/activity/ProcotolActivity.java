/*
 * Shows the registration user agreement, with the side bar titled with the agreement name and a
 * back label for registration. The presenter is asked for the text on every onResume and returns
 * it through showProcotolInfo.
 */
package com.velnoro.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.presenter.ProcotolPresenter;
import com.velnoro.presenterinterface.IProcotolPresenter;
import com.velnoro.viewinterface.IProcotolView;

/**
 * @function 注册协议
 */
public class ProcotolActivity extends BaseActivity implements IProcotolView
{
	private final String CURRPOSITION="凡豆书院App用户协议";
	private final String BACK="注册";
	
	private IProcotolPresenter mPresenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protocol);
		configSideBar(CURRPOSITION,BACK);
		
		mPresenter=new ProcotolPresenter(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// The text is requested again each time the screen returns to the front.
		mPresenter.getProcotolInfo();
	}

	@Override
	public void showProcotolInfo(String text)
	{
		((TextView)findViewById(R.id.content)).setText(text);
	}
}
