package com.velnoro.borrow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.velnoro.AppTest;
import com.velnoro.R;
import com.velnoro.stubserver.FandouServer;
import com.velnoro.util.SharedPrefenceUtil;
import com.velnoro.velnoro.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import java.util.concurrent.Callable;

/** Helpers of the borrowing tests: log in as the app does at start, reach list rows, seed the server. */
abstract class BorrowBase extends AppTest {

	static final String MING = "13800000000", HONG = "13900000000";

	/** MainActivity with the member logged in the way the app does at start (HomePresenter.loginAuto). */
	protected MainActivity startMainAs(String mobile) {
		SharedPrefenceUtil.getInstance().put("SHARED_TAG_USERNAME", mobile);
		return startMain();
	}

	/** The Me tab's entry with this id, tapped. */
	protected void tapMe(MainActivity main, int id) {
		click(main, R.id.v_me);
		click(main, id);
	}

	/** Row view of a list, laid out by the list itself. */
	protected static View row(ListView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 1080, list.getMeasuredHeight());
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	protected static android.widget.PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Waits (other threads: AlipayPay, unqueued requests) until this tip shows. */
	protected void waitForTip(final String expected) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return expected.equals(tip());
			}
		});
	}

	/** Flips a SelectorView as a tap does: its knob slides, then it reports the new state. */
	protected static void toggle(View selector) {
		selector.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
	}

	/** Like next(), but hands back the controller, to drive the started screen's lifecycle. */
	protected <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(expected, intent).setup();
		settle();
		return c;
	}

	/** cateIDs in the member's book car on the server */
	protected java.util.List<String> cart(String memberId) {
		java.util.List<String> ids = new java.util.ArrayList<String>();
		for (FandouServer.CartRow r : server.cartOf(memberId))
			ids.add(r.cateID);
		return ids;
	}

	/** A row in the member's book car, as the app's "添加到书车" leaves it. */
	protected void toCart(String memberId, String... cateIds) {
		for (String cateId : cateIds) {
			FandouServer.CartRow r = new FandouServer.CartRow();
			r.id = 9000 + server.cart.size();
			r.memberId = memberId;
			r.cateID = cateId;
			server.cart.add(r);
		}
	}

	/** An extra book in the catalogue, copied from a seed book. */
	protected FandouServer.Book addBook(String from, String cateId, int copies) {
		FandouServer.Book src = server.books.get(from), b = new FandouServer.Book();
		b.cateID = cateId;
		b.name = src.name + cateId;
		b.author = src.author;
		b.price = src.price;
		b.borrowPrice = src.borrowPrice;
		b.isbn = "0";
		b.labels = new int[0];
		for (int i = 1; i <= copies; i++)
			b.barcodes.add(cateId + "-" + i);
		server.books.put(cateId, b);
		return b;
	}

	/** An address of the member on the server (status 0 default, 1 normal). */
	protected void addAddress(String memberId, String userName, String area, String address, int status) {
		FandouServer.Address a = new FandouServer.Address();
		a.id = 7000 + server.addresses.size();
		a.memberId = memberId;
		a.userName = userName;
		a.mobile = "13700000000";
		a.area = area;
		a.address = address;
		a.status = status;
		server.addresses.add(a);
	}

	/** A book the member holds now (status 0). */
	protected void toOwned(String memberId, String cateId) {
		FandouServer.OwnedBook o = new FandouServer.OwnedBook();
		o.id = 8000 + server.owned.size();
		o.memberId = memberId;
		o.cateId = cateId;
		o.barcode = cateId + "-x";
		server.owned.add(o);
	}

	protected static void assertTip(String expected) {
		assertEquals(expected, tip());
	}

}
