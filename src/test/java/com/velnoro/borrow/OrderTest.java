/*
 * Walks through checkouts to their end: a gold member paying by Alipay with beans, the price
 * string handed to Alipay under a decimal-comma locale, a free platinum order that skips payment,
 * a save that fails after payment, and choosing or adding an address. PaySwitch decides whether
 * the Alipay step succeeds. result hands a finished screen's result back by hand, so the lifecycle
 * calls around it follow the platform's order.
 */
package com.velnoro.borrow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PaySwitch;
import com.velnoro.R;
import com.velnoro.activity.*;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;

public class OrderTest extends BorrowBase {

	/** `from` answers the startActivityForResult of `to` */
	private void result(Activity to, Activity from) {
		// receiveResult finds the request by the intent that `to` started, which is from's own
		// intent, so `from` must have been started by `to`.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	@Test
	public void goldMemberPaysPostageWithBeansThroughAlipay() throws Exception {
		// 1000 beans are worth ￥10 against a ￥10 total. The half-price cap limits them to ￥5,
		// which leaves ￥5.00 to pay.
		server.member(MING).integral = 1000;
		OrderDeteminationActivity order = checkOutAll(MING);
		assertEquals("共2个", text(order, R.id.count));
		assertEquals("合计:￥10.00", text(order, R.id.totalprice));
		assertEquals("快递费用10.0元", text(order, R.id.shippingfee));
		assertEquals("共1000豆币可抵用￥10.00", text(order, R.id.totalbeans));
		assertEquals("收货人:小明妈妈", text(order, R.id.receiver));
		assertEquals("地址:浙江省杭州市西湖区文三路100号2幢301室", text(order, R.id.address));
		toggle(order.findViewById(R.id.selector), 5);
		assertEquals("合计:￥5.00", text(order, R.id.finalprice));

		// PaySwitch is not yet set to paid, so this attempt fails and the seeded single order
		// stays the only one.
		payByAlipay(order);
		waitForTip("支付取消/失败");
		assertEquals(1, server.ordersOf("1").size());
		clickTip(0);

		// Once payment succeeds, a second order is saved, the cart empties and the member owns
		// three books.
		PaySwitch.setPaid(true);
		payByAlipay(order);
		waitForTip("购买/借阅成功");
		assertEquals(2, server.ordersOf("1").size());
		// at most half the price: 500 豆币
		assertEquals(500, server.ordersOf("1").get(1).integral);
		assertEquals(500, server.member(MING).integral);
		assertEquals("[]", cart("1").toString());
		assertEquals(3, server.ownedOf("1", 0).size());
		clickTip(0);
		assertTrue(order.isFinishing());
	}

	/** 106 豆币 take ￥1.06 off ￥10.00: Alipay is asked for the ￥8.94 shown. */
	@Test
	public void alipayIsAskedForTheTotalShown() throws Exception {
		// 106 beans are worth ￥1.06, which is under the ￥5 cap, so all of them apply: 10.00 - 1.06
		// = 8.94.
		server.member(MING).integral = 106;
		Locale before = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY); // a locale writing a decimal comma
		try {
			OrderDeteminationActivity order = checkOutAll(MING);
			toggle(order.findViewById(R.id.selector), 5);
			assertEquals("合计:￥8.94", text(order, R.id.finalprice));
			payByAlipay(order);
			waitForTip("支付取消/失败");
			// The amount handed to Alipay is not on screen, so it is read from the screen's
			// mAlipayPay field. Under the German locale it must still carry a dot.
			Object alipay = ReflectionHelpers.getField(order, "mAlipayPay");
			assertEquals("8.94", ReflectionHelpers.getField(alipay, "price"));
		} finally {
			// The default locale is restored even when an assertion fails, so later tests format
			// numbers as before.
			Locale.setDefault(before);
		}
	}

	@Test
	public void platinumFreeOrderGoesStraightToSaveBookOrder() throws Exception {
		server.member(HONG).memberType = "白金会员";
		addAddress("2", "小红", "上海市", 0);
		for (String id : new String[] {"C0101", "C0102", "C0103"})
			addBook("C0001", id);
		// The cart gets every server book except C0008, three copies included. The count check
		// below shows that this is fifteen books.
		for (String id : server.books.keySet())
			if (!id.equals("C0008"))
				toCart("2", id);
		OrderDeteminationActivity order = checkOutAll(HONG);
		assertEquals("共15个", text(order, R.id.count));
		assertEquals("合计:￥0.00", text(order, R.id.totalprice));
		assertEquals("快递费用0.0元", text(order, R.id.shippingfee));
		// The total is ￥0, and the pay tap saves the order with no Alipay step.
		click(order, R.id.pay);
		waitForTip("购买/借阅成功");
		assertEquals(1, server.ordersOf("2").size());
		assertEquals(15, server.ownedOf("2", 0).size());
		assertEquals("[]", cart("2").toString());
	}

	/** Paid, but the server is gone when the order is saved: the member is told. */
	@Test
	public void failedOrderIsTold() throws Exception {
		OrderDeteminationActivity order = checkOutAll(MING);
		click(order, R.id.pay);
		// The server stops after the payment popup opens, so Alipay succeeds but saving the order
		// fails, and only the seeded order remains.
		server.stop();
		PaySwitch.setPaid(true);
		click(popup().getContentView().findViewById(R.id.aliwap));
		waitForTip("当前操作失败,请联系客服");
		assertEquals(1, server.ordersOf("1").size());
	}

	@Test
	public void anotherAddressIsChosen() {
		// A second, non-default address for member "1", shown as the chooser's second row.
		addAddress("1", "小明爸爸", "浙江省杭州市滨江区", 1);
		OrderDeteminationActivity order = checkOutAll(MING);
		click(order, R.id.addressTip);
		ChooseAddressActivity choose = next(order, ChooseAddressActivity.class);
		ListView list = (ListView) choose.findViewById(R.id.aca_LV_content);
		// the marked first row's view, reused for the second address, drops the mark
		View marked = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, marked.findViewById(R.id.item_chooseaddress_iv_select).getVisibility());
		// The first row's view is passed back as convertView for position 1.
		list.getAdapter().getView(1, marked, list);
		assertEquals(View.INVISIBLE, marked.findViewById(R.id.item_chooseaddress_iv_select).getVisibility());
		// Picking row 1 finishes the chooser, and result delivers that address to the order
		// screen.
		list.performItemClick(row(list, 1), 1, 0);
		assertTrue(choose.isFinishing());
		result(order, choose);
		assertEquals("收货人:小明爸爸", text(order, R.id.receiver));
		assertEquals("地址:浙江省杭州市滨江区1号", text(order, R.id.address));
	}

	@Test
	public void addressIsAddedFromTheOrderWhenThereIsNone() {
		// HONG has a cart row but no address, so the add button shows and the pay tap is refused.
		toCart("2", "C0001");
		OrderDeteminationActivity order = checkOutAll(HONG);
		assertEquals(View.VISIBLE, order.findViewById(R.id.addnew).getVisibility());
		click(order, R.id.pay);
		assertTip("收货地址不能为空");
		clickTip(0);
		click(order, R.id.addnew);
		ActivityController<EditAddressActivity> edit = nextController(order, EditAddressActivity.class);
		EditAddressActivity form = edit.get();
		type(form, R.id.aea_EDT_receiver, "小红");
		type(form, R.id.aea_EDT_mobile, "13900000000");
		type(form, R.id.aea_EDT_address, "世纪大道1号");
		// a slow network: the save has not gone out when the form closes
		CountDownLatch slow = new CountDownLatch(1);
		// The task parks AsyncTask's serial executor on a latch, so any AsyncTask queued after it
		// waits. The address save is therefore still pending when the form closes.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> { try { slow.await(); } catch (InterruptedException e) { } });
		form.findViewById(R.id.gTV_rTool).performClick();
		assertTrue(form.isFinishing());
		// Android's order: the form pauses, the order screen gets the result (and asks for the
		// addresses again), then the form is destroyed.
		edit.pause();
		result(order, form);
		edit.stop().destroy();
		// Frees the executor, and settle then runs the delayed save and what followed it.
		slow.countDown();
		settle();
		// The saved address reaches the order screen, and the add button goes away.
		assertEquals(1, server.addressesOf("2").size());
		assertEquals("收货人:小红", text(order, R.id.receiver));
		assertEquals(View.GONE, order.findViewById(R.id.addnew).getVisibility());
	}
}
