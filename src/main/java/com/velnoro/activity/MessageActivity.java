/*
 * Shows system messages. The presenter is handed the ListView itself, both to fill it in onCreate
 * and to delete messages on an am_IV_delAll click.
 */
package com.velnoro.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.velnoro.R;
import com.velnoro.presenter.MessagePresenter;
import com.velnoro.presenterinterface.IMessagePresenter;
import com.velnoro.viewinterface.IMessageView;

public class MessageActivity extends BaseActivity implements OnClickListener, IMessageView {

	private final String CURPOSITION = "系统信息";
	private ListView LV_content;
	private IMessagePresenter mPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		configSideBar(CURPOSITION, getResources().getString(R.string.menu_mine));
		LV_content = (ListView) super.findViewById(R.id.am_LV_content);

		mPresenter = new MessagePresenter(this);
		// Unlike the other list screens, no adapter comes back through the view interface here;
		// the presenter receives the ListView directly.
		mPresenter.getMessageInfo(LV_content);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.am_IV_delAll:
			mPresenter.delMessage(LV_content, 0);
			break;
		}
	}

}
