package com.velnoro.borrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.BorrowPaySwitch;
import com.velnoro.R;
import com.velnoro.activity.BookCarActiviry;
import com.velnoro.activity.ChooseAddressActivity;
import com.velnoro.activity.EditAddressActivity;
import com.velnoro.activity.OrderDeteminationActivity;
import com.velnoro.velnoro.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class OrderTest extends BorrowBase {

	@After
	public void unpaid() {
		BorrowPaySwitch.paid(false);
	}

	/** The book car with every book selected, then 结算: the order screen. */
	private OrderDeteminationActivity checkOutAll(String mobile) {
		MainActivity main = startMainAs(mobile);
		click(main, R.id.v_bookshop);
		click(main, R.id.bookshop_gotocar);
		BookCarActiviry car = next(main, BookCarActiviry.class);
		click(car, R.id.abc_CHK_select);
		click(car, R.id.abc_BTN_borrow);
		return next(car, OrderDeteminationActivity.class);
	}

	@Test
	public void goldMemberPaysPostageWithBeansThroughAlipay() throws Exception {
		OrderDeteminationActivity order = checkOutAll(MING);
		assertEquals("共2个", text(order, R.id.count));
		assertEquals(2, ((ListView) order.findViewById(R.id.list)).getAdapter().getCount());
		assertEquals("合计:￥10.00", text(order, R.id.totalprice));
		assertEquals("快递费用10.0元", text(order, R.id.shippingfee));
		assertEquals("共300豆币可抵用￥3.00", text(order, R.id.totalbeans));
		assertEquals("收货人:小明妈妈", text(order, R.id.receiver));
		assertEquals("地址:浙江省杭州市西湖区文三路100号2幢301室", text(order, R.id.address));
		toggle(order.findViewById(R.id.selector));
		assertEquals("合计:￥7.00", text(order, R.id.finalprice));

		click(order, R.id.pay);
		View aliwap = popup().getContentView().findViewById(R.id.aliwap);
		click(aliwap);
		waitForTip("支付取消/失败");
		assertEquals(1, server.ordersOf("1").size());

		clickTip(0);
		BorrowPaySwitch.paid(true);
		click(order, R.id.pay);
		click(popup().getContentView().findViewById(R.id.aliwap));
		waitForTip("购买/借阅成功");
		assertEquals(2, server.ordersOf("1").size());
		assertEquals(300, server.ordersOf("1").get(1).integral);
		assertEquals(0, server.member(MING).integral);
		assertTrue(cart("1").isEmpty());
		assertEquals(3, server.ownedOf("1", 0).size());
		clickTip(0);
		assertTrue(order.isFinishing());
	}

	@Test
	public void platinumFreeOrderGoesStraightToSaveBookOrder() throws Exception {
		server.member(HONG).memberType = "白金会员";
		addAddress("2", "小红", "上海市浦东新区", "世纪大道1号", 0);
		toCart("2", "C0001", "C0002", "C0003", "C0004", "C0005", "C0006", "C0007",
				"E0001", "E0002", "E0003", "D0001", "D0002");
		for (String id : new String[] {"C0101", "C0102", "C0103"}) {
			addBook("C0001", id, 1);
			toCart("2", id);
		}
		OrderDeteminationActivity order = checkOutAll(HONG);
		assertEquals("共15个", text(order, R.id.count));
		assertEquals("合计:￥0.00", text(order, R.id.totalprice));
		assertEquals("快递费用0.0元", text(order, R.id.shippingfee));
		click(order, R.id.pay);
		waitForTip("购买/借阅成功");
		assertEquals(1, server.ordersOf("2").size());
		assertEquals(15, server.ownedOf("2", 0).size());
		assertTrue(cart("2").isEmpty());
	}

	@Test
	public void anotherAddressIsChosen() {
		addAddress("1", "小明爸爸", "浙江省杭州市滨江区", "江南大道5号", 1);
		OrderDeteminationActivity order = checkOutAll(MING);
		click(order, R.id.addressTip);
		Intent request = shadowOf(order).peekNextStartedActivityForResult().intent;
		ChooseAddressActivity choose = next(order, ChooseAddressActivity.class);
		ListView list = (ListView) choose.findViewById(R.id.aca_LV_content);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(row(list, 1), 1, 0);
		assertTrue(choose.isFinishing());
		shadowOf(order).receiveResult(request, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		assertEquals("收货人:小明爸爸", text(order, R.id.receiver));
		assertEquals("地址:浙江省杭州市滨江区江南大道5号", text(order, R.id.address));
	}

	@Test
	public void addressIsAddedFromTheOrderWhenThereIsNone() {
		toCart("2", "C0001");
		OrderDeteminationActivity order = checkOutAll(HONG);
		assertEquals(View.VISIBLE, order.findViewById(R.id.addnew).getVisibility());
		click(order, R.id.pay);
		assertTip("收货地址不能为空");
		clickTip(0);
		click(order, R.id.addnew);
		Intent request = shadowOf(order).peekNextStartedActivityForResult().intent;
		ActivityController<EditAddressActivity> edit = nextController(order, EditAddressActivity.class);
		EditAddressActivity form = edit.get();
		((EditText) form.findViewById(R.id.aea_EDT_receiver)).setText("小红");
		((EditText) form.findViewById(R.id.aea_EDT_mobile)).setText("13900000000");
		((EditText) form.findViewById(R.id.aea_EDT_address)).setText("世纪大道1号");
		form.findViewById(R.id.gTV_rTool).performClick();
		assertTrue(form.isFinishing());
		// In Android's order: the form pauses, the order screen gets the result (and asks for the
		// addresses again), then the finished form is destroyed.
		edit.pause();
		shadowOf(order).receiveResult(request, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		edit.stop().destroy();
		settle();
		assertEquals(1, server.addressesOf("2").size());
		assertEquals("收货人:小红", text(order, R.id.receiver));
		assertEquals(View.GONE, order.findViewById(R.id.addnew).getVisibility());
	}
}
