/*
 * Final step shared by registration and recovery: it reads the phone and mode from the intent,
 * checks that both password fields are filled and equal, and calls the presenter's register or
 * retrievePWD according to the mode. showOnFinish finishes every activity on the QueueManager
 * stack, closing the screens of the flow that pushed themselves there.
 */
package com.velnoro.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velnoro.R;
import com.velnoro.presenter.SetPasswordPresenter;
import com.velnoro.presenterinterface.ISetPasswordPresenter;
import com.velnoro.queue.QueueManager;
import com.velnoro.viewinterface.ISetPasswordView;

import java.util.List;

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener, ISetPasswordView {
	private final String CURPOSITION = "设置密码";

	private ISetPasswordPresenter mPresenter;

	private EditText EDT_password;
	private EditText EDT_password_verify;
	private Button BTN_action;

	private String phone;
	/**
	 * SETPWD_FROM_REGISTER or SETPWD_FROM_RETRIEVE, set by the calling screen; with any other
	 * string, onClick does nothing after validation.
	 */
	private String mode;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_password);

		configSideBar(CURPOSITION, getIntent().getStringExtra("EXTRA_PREVIOUS"));

		QueueManager.getInstance().push(this);

		phone = getIntent().getStringExtra("EXTRA");
		mode = getIntent().getStringExtra("EXTRA_MODE");

		EDT_password = (EditText) findViewById(R.id.activity_set_password_EDT_password);
		EDT_password_verify = (EditText) findViewById(R.id.activity_set_password_EDT_password_verify);
		BTN_action = (Button) findViewById(R.id.activity_set_password_BTN_action);
		BTN_action.setOnClickListener(this);

		mPresenter = new SetPasswordPresenter(this);
	}

	@Override
	public void onClick(View v) {
		// BTN_action is the only view given this listener, so the click needs no id check.
		String password = EDT_password.getText().toString();
		String password_verify = EDT_password_verify.getText().toString();

		if (TextUtils.isEmpty(password) || TextUtils.isEmpty(password_verify)) {
			showTip("密码不能为空", null);
			return;
		}
		if (!password.equals(password_verify)) {
			showTip("密码不一致", null);
		} else {
			if (mode.equals("SETPWD_FROM_REGISTER")) {
				mPresenter.register(phone, password);
			} else if (mode.equals("SETPWD_FROM_RETRIEVE")) {
				mPresenter.retrievePWD(phone, password);
			}
		}
	}

	@Override
	public void showOnFinish() {
		List<BaseActivity> stack = QueueManager.getInstance().getStack();
		// Each finished activity's onDestroy then pops it from QueueManager.
		for (BaseActivity activity : stack) {
			activity.finish();
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		QueueManager.getInstance().pop(this);
	}
}
