/*
 * Follows a member's books on the shelf tab: the owned list and its read button, coming back to
 * that page from 我的, the borrow history, and returning a book through the selection screen and a
 * courier form, with the server's record checked afterwards. Other tests check the order list's
 * text, its cover strip, and that rows reused while the list scrolls, in a window halved and
 * restored, never share one cover adapter.
 */
package com.velnoro.borrow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.velnoro.R;
import com.velnoro.activity.*;
import com.velnoro.stubserver.FandouServer;
import com.velnoro.velnoro.MainActivity;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class ShelfTest extends BorrowBase {

	@Test
	public void ownedBooksHistoryAndReturn() throws Exception {
		MainActivity main = startMainAs(MING);
		click(main, R.id.v_bookcase);
		click(main, R.id.CHK_ownbook);
		View owned = row((ListView) main.findViewById(R.id.own_book_activity_lv_listview), 0);
		assertEquals("月亮船", text(owned, R.id.myown_book_title));
		assertEquals("作者:陈星", text(owned, R.id.myown_book_abstract));
		assertEquals("图书状态:未归还", text(owned, R.id.myown_book_dealline));
		click(owned.findViewById(R.id.myown_book_read));
		// The read button passes the book's cateId as EXTRA_CATAID.
		assertEquals("C0003", shadowOf(main).getNextStartedActivity().getStringExtra("EXTRA_CATAID"));
		// 我的 → 书架 comes back to this page
		click(main, R.id.CHK_readhistory);
		tapMe(main, R.id.me_bookshelf);
		assertTrue(main.findViewById(R.id.own_book_activity_lv_listview).isShown());
		assertEquals(1, ((ViewPager) main.findViewById(R.id.VP_content)).getCurrentItem());

		// The owned list's footer opens the borrow history.
		click(main, R.id.own_book_item_footer_tv_content);
		BorrowBookHistoryActivity history = next(main, BorrowBookHistoryActivity.class);
		View returned = row((ListView) history.findViewById(R.id.aabh_LV_content), 0);
		assertEquals("恐龙去哪儿了", text(returned, R.id.myown_book_title));
		assertEquals("图书状态:已归还", text(returned, R.id.myown_book_dealline));

		// 还书 on the owned page goes through the selection screen.
		click(main, R.id.own_book_activity_top_tv_return);
		BookReturnSelectedActivity select = next(main, BookReturnSelectedActivity.class);
		ListView books = (ListView) select.findViewById(R.id.aabn_LV_content);
		assertEquals("月亮船", text(row(books, 0), R.id.bookreturn_selected_item_list_tv_title));
		// Returning with nothing selected is refused with a tip.
		click(select, R.id.aabn_TV_return);
		assertTip("你还没有选中要还的图书");
		clickTip(0);
		click(row(books, 0).findViewById(R.id.bookreturn_selected_item_list_chk_select));
		click(select, R.id.aabn_TV_return);
		MyReturningBookActivity form = next(select, MyReturningBookActivity.class);
		// Empty courier fields are refused before anything is sent.
		click(form, R.id.TV_attention);
		assertTip("必填信息不能为空");
		clickTip(0);
		type(form, R.id.EDT_expresscompany, "顺丰速运");
		type(form, R.id.EDT_expressno, "SF1234567890");
		click(form, R.id.TV_attention);
		waitForTip("还书成功");
		// After the return, the book's record has status 1, the courier name and the tracking
		// number, and ownedOf with 0 finds nothing left.
		FandouServer.OwnedBook moon = server.ownedOf("1", -1).get(0);
		assertEquals(1, moon.status);
		assertEquals("顺丰速运", moon.express);
		assertEquals("SF1234567890", moon.expressNumber);
		assertTrue(server.ownedOf("1", 0).isEmpty());
		clickTip(0);
		// The success tip closes both the form and the selection screen.
		assertTrue(form.isFinishing() && select.isFinishing());
	}

	@Test
	public void myOrdersShowBooksAndTotalWithFreight() {
		MainActivity main = startMainAs(MING);
		tapMe(main, R.id.me_order);
		MyOrderActivity orders = next(main, MyOrderActivity.class);
		View order = row((ListView) orders.findViewById(R.id.LV_content), 0);
		// Two books, and a total of ￥10.0 that is all freight.
		assertEquals("共2本,合计￥10.0(含运费￥10.0)", text(order, R.id.myorderinfo_cost));
		RecyclerView covers = (RecyclerView) order.findViewById(R.id.myorderinfo_recycleview);
		assertEquals(2, covers.getAdapter().getItemCount());
		// Taps the second cover of the order row. It opens the book page for 恐龙去哪儿了.
		click(covers.getChildAt(1));
		BookInfoActivity book = next(orders, BookInfoActivity.class);
		assertEquals("恐龙去哪儿了", text(book, R.id.abi_TV_title));
	}

	/**
	 * An order list longer than the screen, scrolled while the window is half as high (split
	 * screen), then full again: no two rows on the screen share their books.
	 */
	@Test
	public void scrolledOrderRowsKeepTheirOwnBooks() {
		// Twelve more one-book orders, cycling C0001 to C0008, e.g. i = 9 gives C0002.
		for (int i = 0; i < 12; i++) {
			FandouServer.Order o = new FandouServer.Order();
			o.memberId = "1";
			o.cateIds.add("C000" + (i % 8 + 1));
			server.orders.add(o);
		}
		MainActivity main = startMainAs(MING);
		tapMe(main, R.id.me_order);
		ListView list = (ListView) next(main, MyOrderActivity.class).findViewById(R.id.LV_content);
		int top = list.getTop(), bottom = list.getBottom();
		// Halves the height with the top kept, as in split screen.
		list.layout(list.getLeft(), top, list.getRight(), (top + bottom) / 2);
		// Up to 400 steps of 30 px each. The loop stops as soon as the last row is visible.
		for (int step = 0; step < 400 && list.getLastVisiblePosition() < list.getCount() - 1; step++) {
			if (step == 10) { // full height again, at the place scrolled to
				// Keeps the first visible row at its current offset, then lays the list out at
				// full height again.
				list.setSelectionFromTop(list.getFirstVisiblePosition(), list.getChildAt(0).getTop());
				list.layout(list.getLeft(), top, list.getRight(), bottom);
			}
			list.scrollListBy(30);
			// Each row's cover adapter goes into a set. If two rows on screen shared an adapter,
			// the set would be smaller than the number of rows.
			Set<Object> shown = new HashSet<Object>();
			int rows = 0;
			for (int i = 0; i < list.getChildCount(); i++) {
				RecyclerView books = (RecyclerView) list.getChildAt(i).findViewById(R.id.myorderinfo_recycleview);
				if (books != null) { // not the header
					rows++;
					shown.add(books.getAdapter());
				}
			}
			assertEquals(rows, shown.size());
		}
		// The loop ended because the last row became visible, not because it used up its 400
		// steps.
		assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
	}
}
