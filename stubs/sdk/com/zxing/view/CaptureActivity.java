/*
 * zxing 演示工程中扫码界面 CaptureActivity 的替身 (stand-in for com.zxing.view.CaptureActivity),
 * written for this project from its callers (ReadFragment, ReadHistoryView, ReadDetailActivity,
 * ISBNActivity). The camera is a device, so this screen takes the code as typed text instead.
 * The callers start it with a plain startActivity and read nothing back, so it routes the code itself:
 * an audio code "[..][name][audioId][..]" → ReadDetailActivity (AUDIO_MODE_SCAN), anything else
 * (a book code, ISBN) → ISBNActivity; then it finishes.
 */
package com.zxing.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velnoro.activity.ISBNActivity;
import com.velnoro.activity.ReadDetailActivity;

/**
 * 扫码界面：输入码后按“确定”作为扫描结果
 */
public class CaptureActivity extends Activity implements OnClickListener {

	private EditText ET_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("扫一扫");

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		ET_code = new EditText(this);
		ET_code.setHint("请输入二维码或ISBN");
		ET_code.setSingleLine(true);
		root.addView(ET_code, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		Button BTN_ok = new Button(this);
		BTN_ok.setText("确定");
		BTN_ok.setOnClickListener(this);
		root.addView(BTN_ok, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		handleDecode(ET_code.getText().toString().trim());
	}

	/**
	 * 处理扫描结果：有声读物码进入收听界面，其他（图书码、ISBN）进入ISBN查询
	 */
	private void handleDecode(String result) {
		Intent intent;
		if (isAudioCode(result)) {
			intent = new Intent(this, ReadDetailActivity.class);
			intent.putExtra("EXTRA_MODE", "AUDIO_MODE_SCAN");
			intent.putExtra("EXTRA", result);
		} else {
			intent = new Intent(this, ISBNActivity.class);
			intent.putExtra("EXTRA", result);
		}
		startActivity(intent);
		finish();
	}

	/**
	 * 有声读物码的格式：[..][name][audioId][..]
	 */
	private boolean isAudioCode(String result) {
		return result.startsWith("[") && result.endsWith("]")
				&& result.split("\\]\\[").length >= 3;
	}
}
