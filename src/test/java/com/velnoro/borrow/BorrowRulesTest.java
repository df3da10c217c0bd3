/*
 * Checks the pricing rules of the order screen and the guards of the book car. The order helper
 * opens the order screen directly, with a forged account type and n car entries at ￥4, so each
 * member type's price, postage and bean discount can be read without the book car. The other tests
 * seed the stub server, go through the book car, and check the tip shown and whether a next screen
 * was started.
 */
package com.velnoro.borrow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.velnoro.R;
import com.velnoro.activity.*;
import com.velnoro.application.FandouApplication;
import com.velnoro.model.AccountTypeModel;
import com.velnoro.model.BaseModel;
import com.velnoro.model.BookCarModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class BorrowRulesTest extends BorrowBase {

	/** The order screen as the book car opens it: n books at ￥4, the member now of this type. */
	private OrderDeteminationActivity order(String memberType, int beans, int n) {
		Gson gson = new Gson();
		// The account type and bean count are set on the global account before start, so the order
		// screen is created with them.
		FandouApplication.account.setAccountType(gson.fromJson(
				"{memberType:" + memberType + ",integralCount:" + beans + "}", AccountTypeModel.class));
		ArrayList<BaseModel> books = new ArrayList<BaseModel>();
		for (int i = 0; i < n; i++)
			books.add(gson.fromJson("{id:" + i + ",cateID:C0001,totalPrice:4}", BookCarModel.class));
		return start(OrderDeteminationActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				OrderDeteminationActivity.class).putExtra("EXTRA_MODE", "ORDERDETE_MODE_BORROWBOOK").putExtra("EXTRA", books));
	}

	private void assertOrder(String memberType, int n, String total, String postage) {
		OrderDeteminationActivity o = order(memberType, 0, n);
		assertEquals("合计:￥" + total, text(o, R.id.totalprice));
		assertEquals("快递费用" + postage + "元", text(o, R.id.shippingfee));
	}

	@Test
	public void priceAndPostageByMemberTypeAndBookCount() {
		BookCarActiviry car = openCar(MING);
		click(car, R.id.abc_CHK_select);
		assertEquals("合计:￥0.0", text(car, R.id.abc_TV_total));
		assertEquals("借阅价:￥0", text(row((ListView) car.findViewById(R.id.abc_LV_content), 0),
				R.id.bookcar_info_item_list_tv_borrowprice));

		// For an ordinary member the total is books plus postage: 1 book is 4 + 10 = 14, 20 books
		// are 80 + 15 = 95, and 30 books are 120 + 20 = 140. For a gold member the total equals
		// the postage alone. For a platinum member 14 books cost the ￥10 postage, and 15 books
		// make the order free.
		assertOrder("普通会员", 1, "14.00", "10.0");
		assertOrder("普通会员", 20, "95.00", "15.0");
		assertOrder("普通会员", 30, "140.00", "20.0");
		assertOrder("金卡会员", 19, "10.00", "10.0");
		assertOrder("金卡会员", 20, "15.00", "15.0");
		assertOrder("金卡会员", 30, "20.00", "20.0");
		assertOrder("白金会员", 14, "10.00", "10.0");
		assertOrder("白金会员", 15, "0.00", "0.0");
	}

	@Test
	public void beansPayAtMostHalfThePrice() {
		startMainAs(HONG);
		OrderDeteminationActivity few = order("普通会员", 150, 1);
		// 150 beans show as ￥1.50, so 100 beans count as ￥1. With beans switched on, the final
		// price is 14.00 - 1.50 = 12.50.
		assertEquals("共150豆币可抵用￥1.50", text(few, R.id.totalbeans));
		toggle(few.findViewById(R.id.selector), 5);
		assertEquals("合计:￥12.50", text(few, R.id.finalprice));
		// ￥10 of 豆币 on ￥14: only half is taken
		OrderDeteminationActivity many = order("普通会员", 1000, 1);
		// 1000 beans are worth ￥10, but the cap is half of ￥14, which is ￥7. The final price is
		// therefore 14 - 7 = 7.00.
		assertEquals("本次最多可用豆币抵款￥7.00", text(many, R.id.maxbeanscounteract));
		toggle(many.findViewById(R.id.selector), 5);
		assertEquals("合计:￥7.00", text(many, R.id.finalprice));
	}

	@Test
	public void atMostFiveEnglishBooksOwnedPlusSelected() {
		// Member "1" is given four English books, each copied from E0001, and gets E0001 in the
		// cart.
		for (String id : new String[] {"E0004", "E0005", "E0006", "E0007"}) {
			addBook("E0001", id);
			toOwned("1", id);
		}
		toCart("1", "E0001");
		BookCarActiviry car = openCar(MING);
		ListView list = (ListView) car.findViewById(R.id.abc_LV_content);
		click(row(list, 0).findViewById(R.id.bookcar_info_item_list_chk_select));
		click(car, R.id.abc_BTN_borrow);
		// getNextStartedActivity removes the intent it returns, so the assertNull below sees only
		// what the second tap started.
		assertEquals(OrderDeteminationActivity.class.getName(),
				shadowOf(car).getNextStartedActivity().getComponent().getClassName());

		// A second selected row takes the count of owned plus selected past five, and the borrow
		// is refused.
		click(row(list, 1).findViewById(R.id.bookcar_info_item_list_chk_select));
		click(car, R.id.abc_BTN_borrow);
		assertTip("每个用户允许拥有的英文图书不能超过5本");
		assertNull(shadowOf(car).getNextStartedActivity());
	}

	@Test
	public void atMostFiveEnglishBooksAlsoForAMemberOwningNone() {
		// Member "2" owns no English books, but six English books are selected together, which is
		// over five.
		for (String id : new String[] {"E0004", "E0005", "E0006"})
			addBook("E0001", id);
		toCart("2", "E0001", "E0002", "E0003", "E0004", "E0005", "E0006");
		BookCarActiviry car = openCar(HONG);
		click(car, R.id.abc_CHK_select);
		click(car, R.id.abc_BTN_borrow);
		assertTip("每个用户允许拥有的英文图书不能超过5本");
		assertNull(shadowOf(car).getNextStartedActivity());
	}

	@Test
	public void outOfStockBooksAreRefused() {
		toCart("1", "C0008", "C0007");
		// Marking a copy of C0007 as lent puts C0007 out of stock alongside C0008. The tip lists
		// each refused book on its own line.
		server.books.get("C0007").lent.add("C0007-01");
		OrderDeteminationActivity order = checkOutAll(MING);
		click(order, R.id.pay);
		assertTip("海底大冒险库存不足\n小狐狸的新衣库存不足\n");
		clickTip(0);
		assertTrue(order.isFinishing());
		// The refused checkout finishes the order screen. It saves no second order and leaves four
		// cart rows, the two seeded here included.
		assertEquals(1, server.ordersOf("1").size());
		assertEquals(4, cart("1").size());
	}
}
