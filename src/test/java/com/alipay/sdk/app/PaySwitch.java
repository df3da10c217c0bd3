package com.alipay.sdk.app;

/**
 * Test-only switch of the billing stand-in: lets a test make PayTask answer "paid".
 */
public final class PaySwitch {

	private PaySwitch() {
	}

	public static void setPaid(boolean paid) {
		PayTask.paidForTests = paid;
	}
}
