/*
 * The order string is built only when execute is called, so the constructor values are read at
 * that point. The listener can still be set or replaced while payment runs. The main-thread
 * runnable reads mListener only at delivery time and skips delivery when it is null.
 */
package com.velnoro.pay.logical;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付: 由订单号、标题、描述、金额拼出订单串, 在子线程中交给PayTask支付,
 * 结果回到主线程通知监听者; 只有支付宝的成功码"9000"算支付成功, 其余都算失败/取消.
 */
public class AlipayPay {

	// 商户信息
	private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	private static final String SELLER = "YOUR_ALIPAY_SELLER";

	/**
	 * Only this exact status counts as success; a missing or unparsable status is treated as
	 * failure.
	 */
	private static final String RESULT_STATUS_SUCCESS = "9000";

	private Activity mActivity;
	private String tradeNo, subject, body, price;
	private onPayAckListener mListener;
	/**
	 * Bound to the main looper, so results reach the listener on the UI thread whatever thread
	 * called execute.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * @param tradeNo 商户订单号
	 * @param subject 商品名称
	 * @param body 商品详情
	 * @param price 金额(元)
	 */
	public AlipayPay(Activity activity, String tradeNo, String subject,
			String body, String price) {
		this.mActivity = activity;
		this.tradeNo = tradeNo;
		this.subject = subject;
		this.body = body;
		this.price = price;
	}

	public AlipayPay setonPayAckListener(onPayAckListener mListener) {
		this.mListener = mListener;
		return this;
	}

	/**
	 * 发起支付, PayTask在子线程执行
	 */
	public void execute() {
		final String orderInfo = getOrderInfo();
		new Thread(new Runnable() {

			@Override
			public void run() {
				PayTask payTask = new PayTask(mActivity);
				// Blocking call, so it runs on this worker thread; the raw result string is parsed
				// only after posting back.
				final String result = payTask.pay(orderInfo, true);
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						if (mListener == null) {
							return;
						}
						if (RESULT_STATUS_SUCCESS.equals(getResultStatus(result))) {
							mListener.onSuccess();
						} else {
							mListener.onFail();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 订单串
	 */
	private String getOrderInfo() {
		StringBuilder orderInfo = new StringBuilder();
		orderInfo.append("partner=\"").append(PARTNER).append("\"");
		orderInfo.append("&seller_id=\"").append(SELLER).append("\"");
		orderInfo.append("&out_trade_no=\"").append(tradeNo).append("\"");
		orderInfo.append("&subject=\"").append(subject).append("\"");
		orderInfo.append("&body=\"").append(body).append("\"");
		orderInfo.append("&total_fee=\"").append(price).append("\"");
		orderInfo.append("&service=\"mobile.securitypay.pay\"");
		orderInfo.append("&payment_type=\"1\"");
		orderInfo.append("&_input_charset=\"utf-8\"");
		orderInfo.append("&it_b_pay=\"30m\"");
		return orderInfo.toString();
	}

	/**
	 * 从结果串 resultStatus={..};memo={..};result={..} 中取出状态码
	 */
	private static String getResultStatus(String result) {
		if (result == null) {
			return null;
		}
		String key = "resultStatus={";
		// Example: for resultStatus={9000};memo={} the value starts 14 characters past the key
		// match and stops at the first closing brace, yielding 9000.
		int start = result.indexOf(key);
		if (start < 0) {
			return null;
		}
		start += key.length();
		int end = result.indexOf("}", start);
		if (end < 0) {
			return null;
		}
		return result.substring(start, end);
	}

	/**
	 * 支付结果回调(在主线程)
	 */
	public interface onPayAckListener {
		void onSuccess();

		void onFail();
	}
}
