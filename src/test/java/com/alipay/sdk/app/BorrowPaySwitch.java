package com.alipay.sdk.app;

/** Lets the borrowing tests make the billing stand-in answer paid (only tests may). */
public class BorrowPaySwitch {

	public static void paid(boolean paid) {
		PayTask.paidForTests = paid;
	}
}
