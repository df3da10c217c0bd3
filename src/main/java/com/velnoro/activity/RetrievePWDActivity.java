/*
 * Runs the first step of password recovery: the phone field is filled from the stored username, a
 * code is requested for the number in the field, and once the code is verified, toSetPassword
 * opens SetPasswordActivity in SETPWD_FROM_RETRIEVE mode. Unlike registration, the get-code click
 * disables the button and starts a thirty-second countdown at once, without waiting on the
 * presenter. The countdown is a Timer task posting to a main-thread Handler, and onPause cancels
 * it.
 */
package com.velnoro.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velnoro.R;
import com.velnoro.presenter.RetrievePWDPresenter;
import com.velnoro.presenterinterface.IRetrievePWDPresenter;
import com.velnoro.queue.QueueManager;
import com.velnoro.util.SharedPrefenceUtil;
import com.velnoro.viewinterface.IRetrievePWDView;

import java.util.Timer;
import java.util.TimerTask;

public class RetrievePWDActivity extends BaseActivity implements View.OnClickListener, IRetrievePWDView {
	private final String CURPOSTION = "找回密码";

	private IRetrievePWDPresenter mPresenter;

	private EditText EDT_username;
	private EditText EDT_verifycode;
	private Button BTN_getcode;
	private String phone;

	private Timer timer;

	/**
	 * Thirty ticks of UNIT ms: the first tick, after one second, shows 重新发送(29), and the
	 * thirty-first tick ends the countdown.
	 */
	private final int TIMEOUT = 30;// second
	private final int TAG_REFRESH_TIMEOUT = 0;
	private final int TAG_TIMEOUT = 1;
	private final int UNIT = 1000;
	private int calcTimeout;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrieve_pwd);

		configSideBar(CURPOSTION, getIntent().getStringExtra("EXTRA_PREVIOUS"));

		QueueManager.getInstance().push(this);
		findViewById(R.id.activity_retrieve_pwd_BTN_next).setOnClickListener(this);
		EDT_username = (EditText) findViewById(R.id.activity_retrieve_pwd_EDT_username);
		EDT_verifycode = (EditText) findViewById(R.id.activity_retrieve_pwd_EDT_verifycode);
		BTN_getcode = (Button) findViewById(R.id.activity_retrieve_pwd_BTN_getcode);
		BTN_getcode.setOnClickListener(this);

		mPresenter = new RetrievePWDPresenter(this);

		// The stored username only fills the field; onClick re-reads the field, so an edited
		// number replaces it.
		phone = SharedPrefenceUtil.getInstance().get("SHARED_TAG_USERNAME");
		EDT_username.setText(phone);
	}

	protected void onPause() {
		super.onPause();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		calcTimeout = 0;
		BTN_getcode.setEnabled(true);
		// The reset label is 重新发送, the same text the handler shows at timeout.
		BTN_getcode.setText("重新发送");
		BTN_getcode.setTextColor(getResources().getColor(R.color.COLOR_BLUE));
	}

	@Override
	public void onClick(View v) {
		// Read before the switch, so both buttons and toSetPassword use the number currently in
		// the field.
		phone = EDT_username.getText().toString();
		String code;
		switch (v.getId()) {
		case R.id.activity_retrieve_pwd_BTN_getcode:
			if (TextUtils.isEmpty(phone)) {
				showTip("手机号不能为空", null);
			} else {
				mPresenter.getVerifyCode(phone);
				// The button is disabled straight after the request; nothing here checks the
				// presenter's result first.
				BTN_getcode.setEnabled(false);
				BTN_getcode.setTextColor(Color.GRAY);
				startTimeOutTiming();
			}
			break;
		case R.id.activity_retrieve_pwd_BTN_next:
			code = EDT_verifycode.getText().toString();
			if (TextUtils.isEmpty(code)) {
				showTip("验证码不能为空", null);
			} else {
				mPresenter.Verify(phone, code);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void toSetPassword() {
		Intent toSetPWDIntent = new Intent(RetrievePWDActivity.this, SetPasswordActivity.class);
		toSetPWDIntent.putExtra("EXTRA_MODE", "SETPWD_FROM_RETRIEVE");
		// SetPasswordActivity reads EXTRA_MODE to call retrievePWD instead of register.
		toSetPWDIntent.putExtra("EXTRA", phone);
		toSetPWDIntent.putExtra("EXTRA_PREVIOUS", CURPOSTION);
		startActivity(toSetPWDIntent);
	}

	private void startTimeOutTiming() {
		if (timer == null) {
			timer = new Timer();
		}
		// Runs first after UNIT ms and then every UNIT ms on the Timer thread, posting only
		// message codes so that views change on the main thread.
		timer.schedule(new TimerTask() {
			public void run() {
				if (calcTimeout < TIMEOUT) {
					handler.sendEmptyMessage(TAG_REFRESH_TIMEOUT);
				} else {
					handler.sendEmptyMessage(TAG_TIMEOUT);
					timer.cancel();
					timer = null;
				}
			}
		}, UNIT, UNIT);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TAG_REFRESH_TIMEOUT:
				calcTimeout++;
				BTN_getcode.setText("重新发送(" + (TIMEOUT - calcTimeout) + ")");
				break;
			case TAG_TIMEOUT:
				// Resetting the count lets the next get-code click count down from thirty again.
				calcTimeout = 0;
				BTN_getcode.setEnabled(true);
				BTN_getcode.setText("重新发送");
				BTN_getcode.setTextColor(getResources().getColor(R.color.COLOR_BLUE));
				break;
			default:
				break;
			}
		};
	};

	protected void onDestroy() {
		super.onDestroy();
		QueueManager.getInstance().pop(this);
	}
}
