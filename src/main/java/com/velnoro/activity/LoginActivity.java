/*
 * Login screen. The username field is prefilled from SharedPrefenceUtil, and a clear icon tracks
 * whether that field holds text. The login button sends a non-empty phone and password to the
 * presenter, which calls showLogInSuccess to close the screen. Links open password retrieval and
 * registration. The activity is pushed on QueueManager in onCreate and popped in onDestroy.
 */
package com.velnoro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.presenter.LoginPresenter;
import com.velnoro.presenterinterface.ILoginPresenter;
import com.velnoro.queue.QueueManager;
import com.velnoro.util.SharedPrefenceUtil;
import com.velnoro.viewinterface.ILogInView;

public class LoginActivity extends BaseActivity implements TextWatcher,
		OnClickListener, ILogInView {

	private final String CURPOSITION = "登录";
	
	private EditText EDT_username, EDT_password;
	private ImageView IV_clear;
	private Button BTN_login;
	private TextView TV_retrievepwd, TV_register;

	private String phone, password;

	private ILoginPresenter mPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		configSideBar(CURPOSITION, "返回");
		// Paired with the pop in onDestroy.
		QueueManager.getInstance().push(this);
		overridePendingTransition(R.anim.translate_expose, 0);

		EDT_username = (EditText) findViewById(R.id.al_EDT_username);
		EDT_password = (EditText) findViewById(R.id.al_EDT_password);
		BTN_login = (Button) findViewById(R.id.al_BTN_login);
		TV_retrievepwd = (TextView) findViewById(R.id.al_TV_retrievepwd);
		TV_register = (TextView) findViewById(R.id.al_TV_register);
		IV_clear = (ImageView) findViewById(R.id.al_IV_clear);

		EDT_username.addTextChangedListener(this);
		BTN_login.setOnClickListener(this);
		TV_retrievepwd.setOnClickListener(this);
		TV_register.setOnClickListener(this);
		IV_clear.setOnClickListener(this);

		mPresenter = new LoginPresenter(this);
		// This runs after the TextWatcher is attached, so setText fires onTextChanged and the
		// clear icon shows when a saved username is restored.
		EDT_username.setText(SharedPrefenceUtil.getInstance().get(
				"SHARED_TAG_USERNAME"));
	}

	@Override
	public void onClick(View v) {
		Intent toRetrievePWDIntent;
		switch (v.getId()) {
		case R.id.al_IV_clear:
			EDT_username.setText("");
			break;

		case R.id.al_BTN_login:
			phone = EDT_username.getText().toString();
			password = EDT_password.getText().toString();
			// Both fields only need to be non-empty; no format check is made here, so a one-digit
			// phone still goes to verify.
			if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
				mPresenter.verify(phone, password);
			} else {
				mTipDialog.show("账号/密码不能为空");
			}
			break;

		case R.id.al_TV_retrievepwd:
			toRetrievePWDIntent = new Intent(LoginActivity.this, RetrievePWDActivity.class);
			toRetrievePWDIntent.putExtra("EXTRA_PREVIOUS", getResources()
					.getString(R.string.menu_login));
			startActivity(toRetrievePWDIntent);
			break;
		case R.id.al_TV_register:
			startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
			break;
		}
	}

	@Override
	public void showLogInSuccess() {
		// Finishing returns the user to whichever screen opened the login.
		finish();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The icon shows while the field holds any text; clearing with setText("") hides it.
		if (s.length() > 0) {
			IV_clear.setVisibility(View.VISIBLE);
		} else {
			IV_clear.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}


	/**
	 * Adds nothing over the base finish.
	 */
	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		QueueManager.getInstance().pop(this);
	}

}
