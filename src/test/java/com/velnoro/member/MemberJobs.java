package com.velnoro.member;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.velnoro.AppTest;
import com.velnoro.R;
import com.velnoro.activity.OrderDeteminationActivity;
import com.velnoro.activity.PurchaseMemberActivity;
import com.velnoro.activity.PurchaseMemberDetailActivity;
import com.velnoro.velnoro.MainActivity;

/**
 * Steps shared by the membership, 豆币 and wallet job tests.
 */
abstract class MemberJobs extends AppTest {

	/** 小明: 金卡会员, 300 豆币, two records, two coupons. */
	static final String XIAOMING = "13800000000";
	/** 小红: 普通会员, nothing. */
	static final String XIAOHONG = "13900000000";

	/** 我的 → 开通会员. */
	protected PurchaseMemberActivity openCards(MainActivity main) {
		click(main, R.id.me_payforrank);
		return next(main, PurchaseMemberActivity.class);
	}

	/** 我的 → 开通会员 → the card at pos → 购买 → 确认订单. */
	protected OrderDeteminationActivity order(MainActivity main, int pos) {
		PurchaseMemberActivity cards = openCards(main);
		tapRow((ListView) cards.findViewById(R.id.membercards), pos);
		PurchaseMemberDetailActivity detail = next(cards, PurchaseMemberDetailActivity.class);
		click(detail, R.id.btn_purchase);
		return next(detail, OrderDeteminationActivity.class);
	}

	/** Turns on the order's 豆币 switch and lets its animation run to the end. */
	protected void useVc(OrderDeteminationActivity order) {
		toggle(order.findViewById(R.id.selector), 3);
	}

	/** Waits for the Alipay answer and what follows it, until the tip shows the text, and checks it still does. */
	protected void awaitTip(String text) throws Exception {
		waitForTip(text);
		assertEquals(text, tip());
	}

	protected static String emptyTip(Activity a) {
		assertEquals(View.VISIBLE, a.findViewById(R.id.gLAY_empty).getVisibility());
		return text(a, R.id.gTV_emptyTip);
	}
}
