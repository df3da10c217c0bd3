/*
 * Shows one membership type's details and passes it on to order confirmation. onCreate wraps the
 * MemberTypeModel passed as "EXTRA" in a one-item list. onResume asks BeMemDetailPresenter to load
 * that model, and the presenter answers through showDetailInfo. The purchase button sends the same
 * list to OrderDeteminationActivity. The activity is pushed onto QueueManager's stack on create
 * and popped on destroy, so PurchaseVCActivity.purchaseVCSuccess can finish it along with the rest
 * of the stack.
 */
package com.velnoro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.model.BaseModel;
import com.velnoro.model.MemberTypeModel;
import com.velnoro.presenter.BeMemDetailPresenter;
import com.velnoro.presenterinterface.IBeMemDetailPresenter;
import com.velnoro.queue.QueueManager;
import com.velnoro.viewinterface.IBeMemDetailView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PurchaseMemberDetailActivity extends BaseActivity implements
		View.OnClickListener, IBeMemDetailView {
	private IBeMemDetailPresenter mPresenter;
	private final String CURPOSITION = "会员详情";
	private final String PREVIOUS = "购买会员";
	/**
	 * Holds only the one model read in onCreate; onResume reads index 0, and the order page
	 * receives the whole list under "EXTRA".
	 */
	private List<BaseModel> mModels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchasemember_detail);
		QueueManager.getInstance().push(this);

		// 配置侧边栏
		super.configSideBar(CURPOSITION, PREVIOUS);

		findViewById(R.id.btn_purchase).setOnClickListener(this);

		mPresenter = new BeMemDetailPresenter(this);

		// 初始化model
		mModels = new ArrayList<BaseModel>();
		// The extra must be a MemberTypeModel, because onResume casts element 0 to that type.
		mModels.add((BaseModel) getIntent().getSerializableExtra("EXTRA"));

	}

	@Override
	protected void onResume() {
		// Runs on every resume, so the details are reloaded each time the user comes back to this
		// screen.
		super.onResume();
		// 获取会员类型信息
		mPresenter.getMemberTypeDetailInfo((MemberTypeModel) mModels.get(0));
	}

	/**
	 * 跳转到订单确认页
	 */
	public void toOrderDeteminationIntent() {
		Intent toOrderDeteIntent = new Intent(this,
				OrderDeteminationActivity.class);
		toOrderDeteIntent.putExtra("EXTRA_PREVIOUS",
				CURPOSITION);
		toOrderDeteIntent.putExtra("EXTRA_MODE",
				"ORDERDETE_MODE_PURCHASEMEMBER");
		Bundle bundle = new Bundle();
		// ArrayList is Serializable, so this cast holds for the list built in onCreate.
		bundle.putSerializable("EXTRA",
				(Serializable) mModels);
		toOrderDeteIntent.putExtras(bundle);
		startActivity(toOrderDeteIntent);
	}

	@Override
	public void showDetailInfo(int img, String right, int deposit, int cost,
			int expiryData) {
		((ImageView) findViewById(R.id.IMG_img)).setImageResource(img);
		((TextView) findViewById(R.id.TV_right)).setText(right);
		((TextView) findViewById(R.id.TV_cost)).setText("￥" + cost + "元");
		((TextView) findViewById(R.id.TV_deposit)).setText("￥" + deposit + "元");
		((TextView) findViewById(R.id.TV_expirydata)).setText(expiryData + "年");
	}

	@Override
	public void onClick(View v) {
		toOrderDeteminationIntent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		QueueManager.getInstance().pop(this);
	}
}
