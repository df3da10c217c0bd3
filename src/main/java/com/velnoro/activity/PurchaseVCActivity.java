/*
 * Lets the user pick a virtual-coin package and a payment method, then pay through Alipay. The
 * presenter supplies the package list via showPurchaseVCInfo. Tapping a row stores its price in
 * cost, and tapping a payment row stores the method in SelectedPay. The purchase button checks
 * both, creates a trade number and runs AlipayPay. Its success callback asks the presenter to
 * record the purchase with the same tradeNo and cost, and purchaseVCSuccess then finishes each
 * activity on QueueManager's stack.
 */
package com.velnoro.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.adapter.PurchaseVCAdapter;
import com.velnoro.constant.C;
import com.velnoro.pay.logical.AlipayPay;
import com.velnoro.presenter.PurchaseVCPresenter;
import com.velnoro.presenterinterface.IPurchaseVCPresenter;
import com.velnoro.queue.QueueManager;
import com.velnoro.viewinterface.IPurchaseVCView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class PurchaseVCActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AlipayPay.onPayAckListener, IPurchaseVCView{
	private IPurchaseVCPresenter mPresenter;
	private final String CURPOSITION = "充值豆币";
	private ListView LV_content;
	private String SelectedPay;
	/**
	 * Price of the selected package; it stays 0 until a row is tapped, and the purchase button
	 * treats 0 as nothing chosen.
	 */
	private double cost;
	private ImageView IV_alipay_select, IV_wx_select;

	private final String ALIPAY = "ALIPAY";
	private final String WXPAY = "WXPAY";
	
	private TextView TV_cost;
	private AlipayPay mAlipayPay;
	/**
	 * Set when a purchase starts and read again in onSuccess, so the presenter records the same
	 * number that was handed to AlipayPay.
	 */
	private String tradeNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchasevc);
		QueueManager.getInstance().push(this);

		// 配置侧边栏
		super.configSideBar(CURPOSITION,
				getResources().getString(R.string.previous));

		findViewById(R.id.layout_alipay).setOnClickListener(this);
		findViewById(R.id.layout_wx).setOnClickListener(this);
		findViewById(R.id.btn_vc_purchase).setOnClickListener(this);
		TV_cost = (TextView) findViewById(R.id.TV_vc_cost);
		IV_alipay_select = (ImageView) findViewById(R.id.IV_alipay_select);
		IV_wx_select = (ImageView) findViewById(R.id.IV_wx_select);
		LV_content = (ListView) findViewById(R.id.LV_content);

		mPresenter = new PurchaseVCPresenter(this);
		
		mPresenter.getPurchaseVCInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_alipay:
			// 支付宝支付方式被选择
			SelectedPay = ALIPAY;
			IV_alipay_select.setVisibility(View.VISIBLE);
			IV_wx_select.setVisibility(View.GONE);
			break;
		case R.id.layout_wx:
			// 微信支付方式被选择
			SelectedPay = WXPAY;
			IV_alipay_select.setVisibility(View.GONE);
			IV_wx_select.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_vc_purchase:
			// 按钮被点击
			if (TextUtils.isEmpty(SelectedPay)) {
				showSimpleTip("确定", "请选择付款方式", null);
			} else if (cost == 0) {
				showSimpleTip("确定", "请选择需要购买的豆币", null);
			} else {
				tradeNo = generateOrderNo();
				if (SelectedPay.equals(ALIPAY)) {
					// The description states the coin count as cost times the integer part of
					// C.VC_RATIO; because cost is a double, the product prints with a decimal
					// point.
					String trade_info = "充值豆币:"
							+ cost*C.VC_RATIO.intValue();
					tradeNo = generateOrderNo();
					mAlipayPay = new AlipayPay(PurchaseVCActivity.this,
							tradeNo, trade_info,
							trade_info,
							cost+"");
					mAlipayPay.setonPayAckListener(this);
					mAlipayPay.execute();
				} else if (SelectedPay.equals(WXPAY)) {
					
				}
			}
			break;
		}
	}



	@Override
	public void showPurchaseVCInfo(BaseAdapter adapter) {
		LV_content.setAdapter(adapter);
		LV_content.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PurchaseVCAdapter mAdapter = (PurchaseVCAdapter) parent.getAdapter();
		mAdapter.setSelected(position);
		// The adapter's items are Double prices, so the tapped row's price becomes the amount
		// passed to AlipayPay as a string.
		cost = (Double) mAdapter.getItem(position);
		TV_cost.setText("￥" + cost);
	}

	@Override
	public void onSuccess() {
		// runOnUiThread makes the presenter call run on the main thread, whichever thread
		// AlipayPay reports from.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mPresenter.purchaseVC(tradeNo, cost);
			}
		});
	}

	@Override
	public void onFail() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showSimpleTip("确定", "支付取消/失败", null);
			}
		});
	}
	
	
	/**
	 * 根据时间和随机数生成订单号
	 */
	private String generateOrderNo() {
		// Produces 12 digits: a two-digit year, month, day and 24-hour hour, then four random
		// digits. Two orders placed in the same hour therefore differ only in the last four
		// digits.
		SimpleDateFormat mFormat = new SimpleDateFormat("yyMMddHH");
		StringBuilder temp = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			temp.append(new Random().nextInt(10));
		}
		return new String(mFormat.format(new Date()) + temp.toString());
	}

	@Override
	public void purchaseVCSuccess() {
		// This activity is on the stack as well, since onCreate pushed it, so it is finished along
		// with the others.
		List<BaseActivity> list = QueueManager.getInstance().getStack();
		if(list != null && list.size() > 0){
			for(BaseActivity activity : list){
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
