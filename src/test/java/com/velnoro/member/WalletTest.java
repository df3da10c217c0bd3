/*
 * Checks the 我的钱包 and 我的优惠券 screens for members with and without coupons. It also checks the tip
 * shown when a recharge is paid but the server cannot be reached, whose action button places a
 * phone call.
 */
package com.velnoro.member;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.alipay.sdk.app.PaySwitch;
import com.velnoro.R;
import com.velnoro.activity.MyCouponActivity;
import com.velnoro.activity.MyWalletActivity;
import com.velnoro.activity.PurchaseMemberActivity;
import com.velnoro.activity.PurchaseVCActivity;
import com.velnoro.velnoro.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** D5 my wallet, D6 my coupons, D7 call customer service from a serious tip. */
public class WalletTest extends MemberJobs {

	@Test
	public void myWallet() {
		MainActivity main = openMe(XIAOMING);
		click(main, R.id.me_wallet);
		MyWalletActivity wallet = next(main, MyWalletActivity.class);
		assertEquals("300豆币", text(wallet, R.id.vc));
		assertEquals("金卡会员", text(wallet, R.id.memberrank));
		assertEquals("2027-06-30", text(wallet, R.id.deadline));
		// The deposit is shown as a plain number with no currency sign.
		assertEquals("200", text(wallet, R.id.securitydeposit));
		click(wallet, R.id.rechargevc);
		// next takes the started activity off the queue, so the second link of the wallet can be
		// checked the same way.
		next(wallet, PurchaseVCActivity.class);
		click(wallet, R.id.buymember);
		next(wallet, PurchaseMemberActivity.class);
	}

	@Test
	public void myCoupons() {
		MainActivity main = openMe(XIAOMING);
		click(main, R.id.me_coupon);
		MyCouponActivity coupons = next(main, MyCouponActivity.class);
		ListView list = (ListView) coupons.findViewById(R.id.LV_content);
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void noCoupons() {
		MainActivity main = openMe(XIAOHONG);
		click(main, R.id.me_coupon);
		assertEquals("你还没有优惠券", emptyTip(next(main, MyCouponActivity.class)));
	}

	/** The recharge is paid but the server cannot be reached: the tip stays until the user calls. */
	@Test
	public void callCustomerServiceFromSeriousTip() throws Exception {
		MainActivity main = openMe(XIAOMING);
		click(main, R.id.me_payforvc);
		PurchaseVCActivity buy = next(main, PurchaseVCActivity.class);
		click(buy, R.id.layout_alipay);
		tapRow((ListView) buy.findViewById(R.id.LV_content), 0);
		PaySwitch.setPaid(true);
		// Stopping the server after the payment is allowed makes the app's report of the paid
		// recharge fail.
		server.stop();
		click(buy, R.id.btn_vc_purchase);
		awaitTip("当前操作失败,请联系客服");
		assertEquals("拨打", text(tipDialog().getWindow().getDecorView(), R.id.btn_action));
		// The dialog is not cancelable, so back or an outside tap cannot close it; only its button
		// does.
		assertEquals(false, shadowOf(tipDialog()).isCancelable());

		clickTip(0);
		// The call intent is read from the application's queue of started activities.
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:55501234", call.getDataString());
	}
}
