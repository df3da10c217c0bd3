/*
 * Collects the courier company and tracking number for returning books. onCreate pushes this
 * activity onto the QueueManager stack, marks both fields as required with an orange asterisk, and
 * hands the presenter the list passed in the EXTRA intent extra. A tap on TV_attention checks the
 * two trimmed fields and, if both are filled, asks the presenter to submit. On success,
 * returnSuccess finishes every activity held in that stack, and onDestroy pops this one.
 */
package com.velnoro.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.presenter.MyReturningBookPresenter;
import com.velnoro.presenterinterface.IMyReturningBookPresenter;
import com.velnoro.queue.QueueManager;
import com.velnoro.viewinterface.IMyReturningBookView;

import java.util.List;

/**
 * 我要还书
 */
public class MyReturningBookActivity extends BaseActivity implements
		OnClickListener, IMyReturningBookView {

	private String CURPOSITION = "填写物流信息";

	private EditText EDT_expresscompany;

	private EditText EDT_expressno;

	private IMyReturningBookPresenter mPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.u_returningbook);

		// Paired with the pop in onDestroy; the stack lets returnSuccess close this screen
		// together with any others pushed onto it.
		QueueManager.getInstance().push(this);

		configSideBar(CURPOSITION, "还书");

		((TextView) findViewById(R.id.TV_expresscompany)).setText(Html
				.fromHtml("<font color=\"#ff7d48\">*</font>快递公司"));

		((TextView) findViewById(R.id.TV_expressno)).setText(Html
				.fromHtml("<font color=\"#ff7d48\">*</font>快递单号"));

		findViewById(R.id.TV_attention).setOnClickListener(this);

		EDT_expresscompany = (EditText) findViewById(R.id.EDT_expresscompany);
		EDT_expressno = (EditText) findViewById(R.id.EDT_expressno);

		mPresenter = new MyReturningBookPresenter(this,
				(List) getIntent().getSerializableExtra("EXTRA"));
	}

	@Override
	public void onClick(View v) {
		// Trimmed, so input made only of spaces counts as empty in the check below.
		String expressCompany = EDT_expresscompany.getText().toString().trim();
		String expressNO = EDT_expressno.getText().toString().trim();

		// 必要物流信息不能为空
		if (TextUtils.isEmpty(expressCompany) || TextUtils.isEmpty(expressNO)) {
			showSimpleTip("确定", "必填信息不能为空", null);

		} else {
			mPresenter.returnBook(expressCompany, expressNO);// 提交信息
		}
	}

	@Override
	public void returnSuccess() {
		List<BaseActivity> list = QueueManager.getInstance().getStack();

		if (list != null && list.size() > 0) {
			for (BaseActivity activity : list) {
				activity.finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		QueueManager.getInstance().pop(this);
	}
}
