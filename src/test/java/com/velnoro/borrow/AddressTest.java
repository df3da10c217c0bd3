/*
 * Tests the address book opened from the Me tab as 小明: listing, adding with the area wheels,
 * editing, deleting, and the default switch on the edit form. The list is kept as an
 * ActivityController so edit can pause it when the form opens and back can return to it. The same
 * ListView is checked after each change to see that the list refreshed. Server-side results are
 * read from server.addressesOf("1").
 */
package com.velnoro.borrow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.velnoro.R;
import com.velnoro.activity.*;
import com.velnoro.stubserver.FandouServer;
import com.velnoro.view.LinkageView;
import com.velnoro.view.SelectorView;
import com.velnoro.velnoro.MainActivity;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import java.time.Duration;
import org.robolectric.android.controller.ActivityController;

public class AddressTest extends BorrowBase {

	/** Taps the wheel row showing this name. */
	private static void pick(WheelView wheel, String name) {
		// Clicks every TextView child with exactly that text; only rows present as children can
		// match, and no match leaves the wheel as it was.
		for (int i = 0; i < wheel.getChildCount(); i++)
			if (wheel.getChildAt(i) instanceof TextView && name.equals(((TextView) wheel.getChildAt(i)).getText().toString()))
				wheel.getChildAt(i).performClick();
	}

	private ActivityController<EditAddressActivity> edit(ActivityController<MyAddressActivity> list, View button) {
		button.performClick();
		// Pauses the list as the form covers it, so back later resumes it as a real return would.
		list.pause();
		return nextController(list.get(), EditAddressActivity.class);
	}

	/** 我的 -> 我的资料 -> 收货地址, as 小明 */
	private ActivityController<MyAddressActivity> myAddresses() {
		MainActivity main = startMainAs(MING);
		tapMe(main, R.id.me_iconview);
		MyInfoActivity info = next(main, MyInfoActivity.class);
		click(info, R.id.RL_address);
		return nextController(info, MyAddressActivity.class);
	}

	@Test
	public void addressesAreListedAddedModifiedAndDeleted() {
		// An extra address for member 1 with status 1, added before the list opens; row 0 is 小明妈妈
		// with the default box checked.
		addAddress("1", "小明爸爸", "浙江省杭州市滨江区", 1);
		ActivityController<MyAddressActivity> mine = myAddresses();
		ListView list = (ListView) mine.get().findViewById(R.id.ama_LV_content);
		assertEquals("收货人:小明妈妈", text(row(list, 0), R.id.myaddress_name));
		assertTrue(((CheckBox) row(list, 0).findViewById(R.id.myaddress_default)).isChecked());
		assertFalse(((CheckBox) row(list, 1).findViewById(R.id.myaddress_default)).isChecked());

		// add, the area from the wheels
		ActivityController<EditAddressActivity> add = edit(mine, mine.get().findViewById(R.id.ama_TV_add));
		EditAddressActivity form = add.get();
		type(form, R.id.aea_EDT_receiver, "小明奶奶");
		type(form, R.id.aea_EDT_mobile, "13600000000");
		type(form, R.id.aea_EDT_address, "科技园1栋");
		click(form, R.id.aea_TV_choicearea);
		// The area picker opens as a popup holding a LinkageView with three levels that are picked
		// in turn.
		LinkageView wheels = (LinkageView) popup().getContentView().findViewById(R.id.pop_LinkageWV);
		pick(wheels.getLevelView(0), "广东省");
		pick(wheels.getLevelView(1), "深圳市");
		pick(wheels.getLevelView(2), "南山区");
		click(popup().getContentView().findViewById(R.id.TV_pop_right));
		// The three chosen names are joined with no separator.
		assertEquals("广东省深圳市南山区", text(form, R.id.aea_TV_choicearea));
		click(form, R.id.gTV_rTool);
		assertTip("保存成功");
		clickTip(0);
		back(mine, add);
		// The new address is third on the server, at index 2, after the two listed before it.
		FandouServer.Address added = server.addressesOf("1").get(2);
		assertEquals("小明奶奶", added.userName);
		assertEquals("广东省深圳市南山区", added.area);
		// The row's address line is the area followed by the street.
		assertEquals("地址:广东省深圳市南山区科技园1栋", text(row(list, 2), R.id.myaddress_address));

		// modify
		ActivityController<EditAddressActivity> mod = edit(mine, row(list, 2).findViewById(R.id.myaddress_edit));
		assertEquals("小明奶奶", text(mod.get(), R.id.aea_EDT_receiver));
		type(mod.get(), R.id.aea_EDT_address, "科技园2栋");
		click(mod.get(), R.id.gTV_rTool);
		assertTip("修改成功");
		clickTip(0);
		back(mine, mod);
		// added is the server's own object, so the edit shows in it without fetching it again.
		assertEquals("科技园2栋", added.address);
		assertEquals("地址:广东省深圳市南山区科技园2栋", text(row(list, 2), R.id.myaddress_address));

		// delete
		click(row(list, 2).findViewById(R.id.myaddress_del));
		assertTip("删除成功");
		assertEquals(2, server.addressesOf("1").size());
		assertEquals(2, list.getAdapter().getCount());
		// two rows deleted before the first reply comes
		row(list, 0).findViewById(R.id.myaddress_del).performClick();
		click(row(list, 1).findViewById(R.id.myaddress_del));
		assertEquals(0, server.addressesOf("1").size());
		assertEquals(0, list.getAdapter().getCount());
	}

	/** The selector set on, then off without animation, slides from the off end when tapped. */
	@Test
	public void selectorSetOffSlidesOnAgain() {
		SelectorView selector = (SelectorView) start(EditAddressActivity.class, new Intent().putExtra("EXTRA_MODE", "ADDRESS_MODE_ADD"))
				.findViewById(R.id.aea_selector);
		selector.setSelectorStatus(true);
		selector.setSelectorStatus(false);
		// A touch down at (1, 1) starts the slide back on.
		selector.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Fifty milliseconds in, the switch still reads off.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // still sliding
		assertFalse(selector.isSelectorOn());
		toggle(selector, 5);
		assertTrue(selector.isSelectorOn());
	}

	/** The default address is made a normal one; the area popup is opened and closed before saving. */
	@Test
	public void defaultSwitchedOffStaysOff() {
		ActivityController<MyAddressActivity> mine = myAddresses();
		ListView list = (ListView) mine.get().findViewById(R.id.ama_LV_content);
		ActivityController<EditAddressActivity> mod = edit(mine, row(list, 0).findViewById(R.id.myaddress_edit));
		// Gives the form window focus; the popup later takes it away and hands it back.
		mod.windowFocusChanged(true);
		SelectorView selector = (SelectorView) mod.get().findViewById(R.id.aea_selector);
		assertTrue(selector.isSelectorOn());
		toggle(selector, 5);
		click(mod.get(), R.id.aea_TV_choicearea);
		mod.windowFocusChanged(false);
		popup().dismiss();
		mod.windowFocusChanged(true);
		click(mod.get(), R.id.gTV_rTool);
		assertTip("修改成功");
		assertEquals("小明妈妈", server.addressesOf("1").get(0).userName);
		// With the default switch off, the server keeps status 1 for this address, and the name is
		// unchanged.
		assertEquals(1, server.addressesOf("1").get(0).status);
	}
}
