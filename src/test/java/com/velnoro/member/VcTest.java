/*
 * Checks the 我的豆币 screen with and without records. It also checks the recharge screen: the order
 * of its input checks, its price list, a failed and then a successful Alipay payment, and the
 * balance the server stores and 我的 shows back.
 */
package com.velnoro.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PaySwitch;
import com.velnoro.R;
import com.velnoro.activity.MyVCActivity;
import com.velnoro.activity.PurchaseVCActivity;
import com.velnoro.stubserver.FandouServer;
import com.velnoro.velnoro.MainActivity;

import org.junit.Test;

/** D3 my 豆币 and D4 recharge 豆币. */
public class VcTest extends MemberJobs {

	@Test
	public void myVcShowsBalanceAndRecords() {
		MainActivity main = openMe(XIAOMING);
		click(main, R.id.me_vc);
		MyVCActivity vc = next(main, MyVCActivity.class);
		assertEquals("300豆币", text(vc, R.id.TV_vc));
		ListView list = (ListView) vc.findViewById(R.id.LV_content);
		assertEquals(2, list.getAdapter().getCount());
		// Records are listed newest first. The older recharge of 5 yuan shows as +500, the same
		// rate that turns ￥10 into 1000 below.
		View newest = adapterRow(list, 0), oldest = adapterRow(list, 1);
		assertEquals("借书抵扣", text(newest, R.id.TV_remark));
		assertEquals("2026-11-01 09:35", text(newest, R.id.TV_purchasedate));
		assertEquals("-200", text(newest, R.id.TV_count));
		// The remark carries the order number on a second line.
		assertEquals("充值5元\n订单号:26110109123456", text(oldest, R.id.TV_remark));
		assertEquals("+500", text(oldest, R.id.TV_count));
		click(vc, R.id.TV_subscribe);
		next(vc, PurchaseVCActivity.class);
	}

	@Test
	public void myVcWithoutRecords() {
		MainActivity main = openMe(XIAOHONG);
		// The icon beside the balance opens the same screen as the balance text.
		click(main, R.id.me_vcicon);
		MyVCActivity vc = next(main, MyVCActivity.class);
		assertEquals("0豆币", text(vc, R.id.TV_vc));
		assertEquals("还没有充值记录", emptyTip(vc));
	}

	@Test
	public void rechargeVc() throws Exception {
		MainActivity main = openMe(XIAOHONG);
		click(main, R.id.me_payforvc);
		PurchaseVCActivity buy = next(main, PurchaseVCActivity.class);
		click(buy, R.id.btn_vc_purchase);
		// With nothing chosen, the payment method is checked before the amount.
		assertEquals("请选择付款方式", tip());
		clickTip(0);
		click(buy, R.id.layout_alipay);
		click(buy, R.id.btn_vc_purchase);
		assertEquals("请选择需要购买的豆币", tip());
		clickTip(0);

		ListView amounts = (ListView) buy.findViewById(R.id.LV_content);
		assertEquals(5, amounts.getAdapter().getCount());
		assertEquals("￥10.0", text(adapterRow(amounts, 1), R.id.TV_cost));
		tapRow(amounts, 1);
		assertEquals("￥10.0", text(buy, R.id.TV_vc_cost));
		click(buy, R.id.btn_vc_purchase);
		awaitTip("支付取消/失败");
		clickTip(0);
		// The failed payment adds nothing to the server balance.
		assertEquals(0, server.member(XIAOHONG).integral);

		PaySwitch.setPaid(true);
		click(buy, R.id.btn_vc_purchase);
		awaitTip("购买成功");
		FandouServer.Member m = server.member(XIAOHONG);
		// ￥10 buys 1000 豆币 and adds one record, whose remark begins with the amount paid.
		assertEquals(1000, m.integral);
		assertEquals(1, m.records.size());
		assertTrue(m.records.get(0).remark.startsWith("充值10元"));
		clickTip(0);
		assertTrue(buy.isFinishing());
		assertEquals("1000豆币", text(main, R.id.me_vc));
	}
}
