/*
 * Walks the 开通会员 path from 我的 against the server: the card list, a card's details, the order total
 * for a new member and for a gold member, and the record screen of the current card. It also
 * covers paying through Alipay with and without 豆币, and the rule that a platinum member may buy
 * only platinum. PaySwitch decides whether a payment succeeds. Until setPaid(true) is called, each
 * payment ends in the cancel/failure tip. The server's member is read back afterwards to check
 * what was stored.
 */
package com.velnoro.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;

import com.alipay.sdk.app.PaySwitch;
import com.velnoro.R;
import com.velnoro.activity.OrderDeteminationActivity;
import com.velnoro.activity.PurchaseMemberActivity;
import com.velnoro.activity.PurchaseMemberDetailActivity;
import com.velnoro.activity.PurchaseMemberRecordActivity;
import com.velnoro.stubserver.FandouServer;
import com.velnoro.velnoro.MainActivity;

import org.junit.Test;

import java.time.LocalDate;

/** D1 buy or upgrade a membership card, D2 my membership record, and the rules they rest on. */
public class MembershipTest extends MemberJobs {

	@Test
	public void upgradeToPlatinumPayingPartlyWithVc() throws Exception {
		MainActivity main = openMe(XIAOMING);
		PurchaseMemberActivity cards = openCards(main);
		ListView list = (ListView) cards.findViewById(R.id.membercards);
		// A gold member is offered two cards: gold at row 0 and platinum at row 1.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("金卡会员", text(adapterRow(list, 0), R.id.adapter_purchase_member_info_tv_title));
		assertEquals("白金会员", text(adapterRow(list, 1), R.id.adapter_purchase_member_info_tv_title));

		tapRow(list, 1);
		PurchaseMemberDetailActivity detail = next(cards, PurchaseMemberDetailActivity.class);
		ImageView logo = (ImageView) detail.findViewById(R.id.IMG_img);
		assertEquals(R.drawable.logo_diamondcard, shadowOf(logo.getDrawable()).getCreatedFromResId());
		assertTrue(text(detail, R.id.TV_right).contains("单次借阅满15本免快递费"));
		assertEquals("￥888元", text(detail, R.id.TV_cost));
		assertEquals("￥200元", text(detail, R.id.TV_deposit));
		assertEquals("1年", text(detail, R.id.TV_expirydata));

		click(detail, R.id.btn_purchase);
		OrderDeteminationActivity order = next(detail, OrderDeteminationActivity.class);
		// PaySwitch has not been set to paid, so the tip reports cancel or failure and the server
		// keeps the gold card.
		payByAlipay(order);
		awaitTip("支付取消/失败");
		clickTip(0);
		assertEquals("金卡会员", server.member(XIAOMING).memberType);

		PaySwitch.setPaid(true);
		// The same order screen is reused; with 豆币 switched on, the whole 300 held is spent.
		useVc(order);
		payByAlipay(order);
		awaitTip("购买/借阅成功");
		FandouServer.Member m = server.member(XIAOMING);
		assertEquals("白金会员", m.memberType);
		// A successful purchase runs for one year from today, takes the 豆币 balance from 300 to 0
		// and appends a record of -300.
		assertEquals(LocalDate.now().plusYears(1).toString(), m.endDate);
		assertEquals(0, m.integral);
		assertEquals(-300, m.records.get(m.records.size() - 1).fraction);

		clickTip(0);
		assertTrue(order.isFinishing());
		// Once the tip closes the order screen finishes, and 我的 shows the new card and the emptied
		// balance without being reopened.
		assertEquals("白金会员", text(main, R.id.me_rank));
		assertEquals("0豆币", text(main, R.id.me_vc));
	}

	@Test
	public void membershipRecord() {
		MainActivity main = openMe(XIAOMING);
		click(main, R.id.me_rank);
		PurchaseMemberRecordActivity record = next(main, PurchaseMemberRecordActivity.class);
		assertEquals("金卡会员", text(record, R.id.TV_record_type));
		// The gold card's ￥888 total in the next test is this 200 deposit plus the 688 fee.
		assertEquals("押金:￥200+年费:￥688", text(record, R.id.TV_record_cost));
		assertTrue(text(record, R.id.TV_record_right).contains("按借阅数量收取快递费"));
		assertEquals("有效期:2027-06-30", text(record, R.id.TV_record_enddate));
		click(record, R.id.btn_record_purchase);
		next(record, PurchaseMemberActivity.class);
	}

	/** A new card costs its fee and deposit together. */
	@Test
	public void priceOfNewCard() {
		MainActivity main = openMe(XIAOHONG);
		// Gold: 688 fee + 200 deposit = 888. Platinum: 888 fee + 200 deposit = 1088.
		assertEquals("合计:￥888.00", text(order(main, 0), R.id.totalprice));
		assertEquals("合计:￥1088.00", text(order(main, 1), R.id.totalprice));
	}

	/** As coded, a gold member's platinum card costs 888 - 688 + 888; renewing gold costs 888. */
	@Test
	public void priceOfGoldToPlatinumUpgrade() {
		MainActivity main = openMe(XIAOMING);
		// 888 − 688 + 888 = 1088 for platinum, while row 0 renews gold at the full 888.
		assertEquals("合计:￥1088.00", text(order(main, 1), R.id.totalprice));
		assertEquals("合计:￥888.00", text(order(main, 0), R.id.totalprice));
	}

	@Test
	public void platinumMemberMayOnlyBuyPlatinum() {
		// Changed on the server before openMe, so the app loads the platinum type when 我的 opens.
		server.member(XIAOMING).memberType = "白金会员";
		MainActivity main = openMe(XIAOMING);
		PurchaseMemberActivity cards = openCards(main);
		ListView list = (ListView) cards.findViewById(R.id.membercards);
		tapRow(list, 0);
		assertEquals("你现在仅能购买白金会员", tip());
		// Tapping gold only shows the tip; no screen is started.
		assertNull(shadowOf(cards).getNextStartedActivity());
		clickTip(0);
		tapRow(list, 1);
		next(cards, PurchaseMemberDetailActivity.class);
	}

	/**
	 * At most the 豆币 held are spent: holding 300 (￥3) on an ￥888 card uses all 300; when the
	 * server holds fewer than the app last showed, it refuses the spending and the app asks the
	 * user to call customer service.
	 */
	@Test
	public void vcSpentIsNeverMoreThanHeld() throws Exception {
		MainActivity main = openMe(XIAOMING);
		OrderDeteminationActivity order = order(main, 0);
		assertEquals("共300豆币可抵用￥3.00", text(order, R.id.totalbeans));
		useVc(order);
		// 300 豆币 count as ￥3, so 888 − 3 = 885.
		assertEquals("合计:￥885.00", text(order, R.id.finalprice));

		FandouServer.Member m = server.member(XIAOMING);
		// The server now holds less than the 300 the order shows, so it refuses the spending.
		// Neither the balance nor the record count changes.
		m.integral = 100;
		int records = m.records.size();
		PaySwitch.setPaid(true);
		payByAlipay(order);
		awaitTip("当前操作失败,请联系客服");
		assertEquals(100, m.integral);
		assertEquals(records, m.records.size());
	}
}
