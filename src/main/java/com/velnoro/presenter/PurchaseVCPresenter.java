/*
 * Handles buying the VC item. getPurchaseVCInfo builds a PurchaseVCAdapter and hands it to the
 * view. purchaseVC sends the payment for an order to the server and shows loading while the
 * request runs. On an "ok" reply it refreshes the account type through the inherited
 * getAccountTypeNoTip and shows a success tip that has this presenter as its listener. Clicking or
 * dismissing that tip calls back into onClickAction or onDismissAction, which report success to
 * the view.
 */
package com.velnoro.presenter;

import android.app.Activity;
import android.content.Context;

import com.velnoro.adapter.PurchaseVCAdapter;
import com.velnoro.application.FandouApplication;
import com.velnoro.listener.DefaultHttpAckListener;
import com.velnoro.listener.TipDialogCallSeverListener;
import com.velnoro.presenterinterface.IPurchaseVCPresenter;
import com.velnoro.util.SimpleAsyncTask;
import com.velnoro.view.TipDialog;
import com.velnoro.viewinterface.IPurchaseVCView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PurchaseVCPresenter extends AccountTypePresenter implements
		IPurchaseVCPresenter, TipDialog.onActionClickListener {

	private IPurchaseVCView mView;
	private Context mContext;
	private PurchaseVCAdapter adapter;

	/**
	 * The Activity must also implement IPurchaseVCView; otherwise the cast throws
	 * ClassCastException. The superclass receives null, and all later calls go to the view stored
	 * here.
	 */
	public PurchaseVCPresenter(Activity context) {
		super(null);
		this.mContext = context;
		this.mView = (IPurchaseVCView) context;
	}

	@Override
	public void getPurchaseVCInfo() {
		adapter = new PurchaseVCAdapter(mContext);
		mView.showPurchaseVCInfo(adapter);
	}

	@Override
	public void purchaseVC(final String tradeNumber, final double cost) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		BasicNameValuePair userid = new BasicNameValuePair("memberId",
				FandouApplication.account.getId());
		// The cost is truncated toward zero, not rounded, before it becomes text: 12.9 is sent as
		// "12".
		BasicNameValuePair tradeMoney = new BasicNameValuePair("payment",
				(int) cost + "");
		BasicNameValuePair tradenumber = new BasicNameValuePair("orderNumber",
				tradeNumber);
		nameValuePairs.add(userid);
		nameValuePairs.add(tradeMoney);
		nameValuePairs.add(tradenumber);
		new SimpleAsyncTask(
				"http://service.example/wechat/memberApi/saveMemberPayment",
				nameValuePairs, null).setonHttpAckListener(
				new DefaultHttpAckListener(null) {

					@Override
					public void onSending(SimpleAsyncTask task) {
						mView.loadingNoCancel();
					}

					@Override
					public void onSuccess(SimpleAsyncTask task, String json) {
						mView.endLoading();
						// Only the exact bodies "ok" and "error" are handled. Any other reply just
						// ends the loading indicator with no tip.
						if (json.equals("ok")) {
							// purchase success
							getAccountTypeNoTip(FandouApplication.account
									.getId());
							// Passing this presenter as the listener means the tip's click and
							// dismiss both lead to purchaseVCSuccess.
							mView.showSimpleTip("确定", "购买成功",
									PurchaseVCPresenter.this);
						} else if (json.equals("error")) {
							mView.showSeriousTip("拨打", "当前操作失败,请联系客服",
									new TipDialogCallSeverListener());
						}

					}

					@Override
					public void onFail(SimpleAsyncTask task, String failreason) {
						mView.endLoading();
						mView.showSeriousTip("拨打", "当前操作失败,请联系客服",
								new TipDialogCallSeverListener());
					}
				}).execute();
	}

	/**
	 * Clicking the tip and dismissing it have the same effect, so the success step runs however
	 * the user closes the dialog.
	 */
	@Override
	public void onClickAction(int label) {
		mView.purchaseVCSuccess();
	}

	@Override
	public void onDismissAction() {
		mView.purchaseVCSuccess();
	}
}
