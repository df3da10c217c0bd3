/*
 * Helpers for the borrowing tests: they walk a logged-in member from the main screen to the book
 * car, the order screen or a cover's book page, and they add rows to the stub server's cart,
 * books, owned books and addresses. The walking helpers chain click and next, so each step starts
 * from the screen the step before opened. The seeding helpers change the server lists directly, so
 * they must run before the screen under test asks the server for that data.
 */
package com.velnoro.borrow;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.*;

import com.velnoro.AppTest;
import com.velnoro.R;
import com.velnoro.activity.*;
import com.velnoro.stubserver.FandouServer;
import com.velnoro.velnoro.MainActivity;

import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the borrowing tests: log in, reach screens and rows, seed the server. */
abstract class BorrowBase extends AppTest {

	/**
	 * The two login mobiles. The tests seed member id "1" for MING and "2" for HONG.
	 */
	static final String MING = "13800000000", HONG = "13900000000";

	/** 我的 tab → the entry with this id */
	protected void tapMe(MainActivity main, int id) {
		// The 我的 tab is tapped first so that the entry with this id is on screen when it is
		// clicked.
		click(main, R.id.v_me);
		click(main, id);
	}

	protected BookInfoActivity openCover(MainActivity main, int position) {
		((AdapterView<?>) main.findViewById(R.id.home_coverflow)).performItemClick(null, position, 0);
		// The item click goes straight to the adapter position with no row view, so the cover does
		// not need to be laid out.
		return next(main, BookInfoActivity.class);
	}

	protected BookCarActiviry openCar(String mobile) {
		MainActivity main = startMainAs(mobile);
		click(main, R.id.v_bookshop);
		click(main, R.id.bookshop_gotocar);
		return next(main, BookCarActiviry.class);
	}

	/** 书城 → 借书车, 全选, 结算 */
	protected OrderDeteminationActivity checkOutAll(String mobile) {
		BookCarActiviry car = openCar(mobile);
		click(car, R.id.abc_CHK_select);
		click(car, R.id.abc_BTN_borrow);
		return next(car, OrderDeteminationActivity.class);
	}

	/** A list's row view, after the list laid it out */
	protected static View row(ListView list, int position) {
		// Measures at a fixed 1080 px width with up to 100000 px of height, so that rows below a
		// real screen's fold get child views too.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 1080, list.getMeasuredHeight());
		// The child index adds the header count and subtracts the first visible position, so
		// position 0 is always the first data row, with or without a header.
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	protected static void assertTip(String expected) {
		assertEquals(expected, tip());
	}

	/** Android's order: the top screen pauses, the one below resumes, the top one is destroyed */
	protected void back(ActivityController<?> below, ActivityController<?> top) {
		// The top screen pauses before the lower one resumes, so work that the lower screen starts
		// on resume can overlap the top screen's destroy, as it does on a device.
		top.pause();
		below.resume();
		top.stop().destroy();
		// Runs whatever the lifecycle calls queued, so the caller sees their effects.
		settle();
	}

	protected List<String> cart(String memberId) {
		List<String> ids = new ArrayList<String>();
		// Returns only the cateIDs of the member's cart rows, in the server's order.
		for (FandouServer.CartRow r : server.cartOf(memberId))
			ids.add(r.cateID);
		return ids;
	}

	protected void toCart(String memberId, String... cateIds) {
		for (String cateId : cateIds) {
			FandouServer.CartRow r = new FandouServer.CartRow();
			// Each id is 9000 plus the cart size at the time it is added, e.g. the third row added
			// to an empty cart gets 9002.
			r.id = 9000 + server.cart.size();
			r.memberId = memberId;
			r.cateID = cateId;
			server.cart.add(r);
		}
	}

	/** One more book, one copy */
	protected void addBook(String from, String cateId) {
		// `from` must already be in server.books. The new book takes that book's name, with the
		// new id appended, and its borrow price.
		FandouServer.Book src = server.books.get(from), b = new FandouServer.Book();
		b.cateID = cateId;
		b.name = src.name + cateId;
		b.borrowPrice = src.borrowPrice;
		b.isbn = "";
		// The only barcode is cateId + "-1", which gives the new book a single copy.
		b.barcodes.add(cateId + "-1");
		server.books.put(cateId, b);
	}

	protected void toOwned(String memberId, String cateId) {
		FandouServer.OwnedBook o = new FandouServer.OwnedBook();
		// Ids come from 8000 plus the list size, in the same way as the cart ids.
		o.id = 8000 + server.owned.size();
		o.memberId = memberId;
		o.cateId = cateId;
		server.owned.add(o);
	}

	/** status 0 default, 1 normal */
	protected void addAddress(String memberId, String userName, String area, int status) {
		FandouServer.Address a = new FandouServer.Address();
		// Ids come from 7000 plus the list size. The fixed street "1号" is appended after area in
		// the address shown on the order screen.
		a.id = 7000 + server.addresses.size();
		a.memberId = memberId;
		// The receiver's name is also stored as the mobile.
		a.userName = a.mobile = userName;
		a.area = area;
		a.address = "1号";
		a.status = status;
		server.addresses.add(a);
	}
}
