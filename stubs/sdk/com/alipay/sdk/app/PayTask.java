/*
 * 支付宝SDK PayTask 的替身 (billing stand-in for com.alipay.sdk.app.PayTask), written for this
 * project from its caller (com.velnoro.pay.logical.AlipayPay); not the vendor's code.
 * 这是计费服务的替身: 它从不收款, 总是答复"用户取消"(resultStatus 6001).
 * 只有测试可以让它答复"支付成功"(9000): 开关paidForTests是包内可见的, 只有放在测试源码里、
 * 同在com.alipay.sdk.app包中的代码才能设置它. 主代码里不得有任何代码设置它.
 */
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * 发起一次支付, 以支付宝结果串的形式答复:
 * resultStatus={状态码};memo={说明};result={结果}
 */
public class PayTask {

	/**
	 * 仅供测试: 为true时答复支付成功. 主代码不得设置.
	 */
	static boolean paidForTests = false;

	public PayTask(Activity activity) {
	}

	/**
	 * 阻塞调用, 应在非UI线程执行
	 *
	 * @param orderInfo 订单串 (key="value"以&相连, 须含out_trade_no与total_fee)
	 * @param isShowPayLoading 是否显示支付中的提示 (替身不显示)
	 * @return 结果串
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		if (orderInfo == null || !orderInfo.contains("out_trade_no=")
				|| !orderInfo.contains("total_fee=")) {
			return result("4000", "订单支付失败", "");
		}
		if (paidForTests) {
			return result("9000", "", orderInfo + "&success=\"true\"");
		}
		return result("6001", "用户中途取消", "");
	}

	private static String result(String status, String memo, String result) {
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
	}
}
