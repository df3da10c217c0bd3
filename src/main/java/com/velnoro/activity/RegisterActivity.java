/*
 * Runs the first registration step: the user enters a phone number, requests a code, enters it and
 * must tick the agreement box before it is verified. The presenter gets this activity as its
 * IRegisterView, whose showTip, showGettingVerifyMode and toRegisterSetPWDStep methods it can
 * call. The get-code countdown is a Timer task that posts messages to a main-thread Handler, and
 * only the Handler edits the button. The activity is pushed onto QueueManager when created and
 * popped when destroyed, and onPause cancels any countdown.
 */
package com.velnoro.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.presenter.RegisterPresenter;
import com.velnoro.presenterinterface.IRegisterPresenter;
import com.velnoro.queue.QueueManager;
import com.velnoro.viewinterface.IRegisterView;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, IRegisterView {
	/**
	 * Shown as this screen's title through configSideBar and sent on as EXTRA_PREVIOUS to the
	 * password step.
	 */
	private final String CURPOSITION = "注册";
	/**
	 * HTML that Html.fromHtml renders in onCreate with the terms part underlined and blue; the
	 * click listener covers the whole TextView, not only that part.
	 */
	private final String PROTOCOL = "我已阅读并同意&nbsp;<u><font color=\"blue\">服务条款和隐私政策</font></u>";

	private IRegisterPresenter mPresenter;

	private EditText EDT_username;
	private EditText EDT_verifycode;
	private Button BTN_getcode;
	private Button BTN_next;
	private TextView TV_protocol;
	private CheckBox CHK_agree;

	/**
	 * Mirrors the checkbox through onCheckedChanged and starts false, so Next is refused until the
	 * box has been ticked.
	 */
	private boolean isAgreeProcotol;

	private String phone;

	private Timer timer;

	/**
	 * Sixty ticks of UNIT milliseconds each: tick 1 at 1000 ms shows 重新发送(59), tick 60 shows
	 * 重新发送(0), and the next tick finds calcTimeout at 60 and ends the countdown.
	 */
	private final int TIMEOUT = 60;
	private final int TAG_REFRESH_TIMEOUT = 0;
	private final int TAG_TIMEOUT = 1;
	private final int UNIT = 1000;
	private int calcTimeout;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		configSideBar(CURPOSITION, getResources().getString(R.string.app_name));

		QueueManager.getInstance().push(this);
		EDT_username = (EditText) findViewById(R.id.activity_register_EDT_username);
		EDT_verifycode = (EditText) findViewById(R.id.activity_register_EDT_verifycode);
		BTN_getcode = (Button) findViewById(R.id.activity_register_BTN_getcode);
		BTN_next = (Button) findViewById(R.id.activity_register_BTN_next);
		TV_protocol = (TextView) findViewById(R.id.activity_register_TV_protocol);
		CHK_agree = (CheckBox) findViewById(R.id.activity_register_CHK_agree);

		CHK_agree.setOnCheckedChangeListener(this);
		TV_protocol.setOnClickListener(this);
		BTN_getcode.setOnClickListener(this);
		BTN_next.setOnClickListener(this);

		mPresenter = new RegisterPresenter(this);

		TV_protocol.setText(Html.fromHtml(PROTOCOL));
	}

	protected void onPause() {
		super.onPause();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		calcTimeout = 0;
		BTN_getcode.setEnabled(true);
		BTN_getcode.setText("获取验证码");
		BTN_getcode.setTextColor(getResources().getColor(R.color.COLOR_BLUE));
	}

	/**
	 * 显示提示信息
	 * */
	@Override
	public void showTip(String tip) {
		mTipDialog.show(tip);
	}

	/**
	 * 跳入注册设置密码界面
	 * */
	@Override
	public void toRegisterSetPWDStep() {
		// SetPasswordActivity compares this mode string to choose registration over recovery.
		Intent toSetPWDIntent = new Intent(RegisterActivity.this, SetPasswordActivity.class);
		toSetPWDIntent.putExtra("EXTRA_MODE", "SETPWD_FROM_REGISTER");
		toSetPWDIntent.putExtra("EXTRA", phone);
		toSetPWDIntent.putExtra("EXTRA_PREVIOUS", CURPOSITION);
		startActivity(toSetPWDIntent);
	}

	@Override
	public void onClick(View v) {
		String code;
		switch (v.getId()) {
		case R.id.activity_register_BTN_getcode:
			phone = EDT_username.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				showTip("手机号码不能为空");
			} else {
				// The countdown does not start here; the button is disabled only when
				// showGettingVerifyMode is called.
				mPresenter.isHadRegister(phone);
			}
			break;

		case R.id.activity_register_BTN_next:
			code = EDT_verifycode.getText().toString();
			// The empty code is reported before the agreement, so one click shows at most one tip.
			if (TextUtils.isEmpty(code)) {
				showTip("验证码为空");
			} else if (!isAgreeProcotol) {
				showTip("你需要先同意协议的内容");
			} else {
				// The field is re-read first, so the code is verified for the number that the
				// password step receives.
				phone = EDT_username.getText().toString();
				mPresenter.Verify(phone, code);
			}
			break;
		case R.id.activity_register_TV_protocol:
			startActivity(new Intent(RegisterActivity.this, ProcotolActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			isAgreeProcotol = true;
		} else {
			isAgreeProcotol = false;
		}
	}

	private void startTimeOutTiming() {
		if (timer == null) {
			timer = new Timer();
		}
		// The task first runs after UNIT ms and then every UNIT ms on the Timer's own thread, so
		// it only sends message codes and leaves the views to the handler.
		timer.schedule(new TimerTask() {
			public void run() {
				if (calcTimeout < TIMEOUT) {
					handler.sendEmptyMessage(TAG_REFRESH_TIMEOUT);
				} else {
					handler.sendEmptyMessage(TAG_TIMEOUT);
					// A cancelled Timer cannot schedule again, so it is dropped and the next call
					// creates a new one. onPause may have dropped it already on the main thread.
					Timer t = timer;
					if (t != null)
						t.cancel();
					timer = null;
				}
			}
		}, UNIT, UNIT);
	}

	/**
	 * Created with the activity on the main thread, so messages sent from the Timer thread are
	 * handled there and may update the button.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TAG_REFRESH_TIMEOUT:
				calcTimeout++;
				BTN_getcode.setText("重新发送(" + (TIMEOUT - calcTimeout) + ")");
				break;
			case TAG_TIMEOUT:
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

	@Override
	public void showGettingVerifyMode() {
		// The disabled button blocks repeated requests until the handler re-enables it at timeout
		// or onPause does.
		BTN_getcode.setEnabled(false);
		BTN_getcode.setTextColor(Color.GRAY);
		startTimeOutTiming();
	};
}
