/*
 * Tests the borrow cart: category headers, the selection count and total, deletes down to the
 * empty view, the total under a decimal-comma locale, and refused check-outs. delete taps a row's
 * delete, confirms with the second tip button and dismisses the success tip, so the next row
 * lookup sees the list after the delete.
 */
package com.velnoro.borrow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.velnoro.R;
import com.velnoro.activity.BookCarActiviry;

import org.junit.Test;

import java.util.Locale;

public class BookCarTest extends BorrowBase {

	private void delete(ListView list, int position, String name) {
		click(row(list, position).findViewById(R.id.bookcar_info_item_list_tv_del));
		assertEquals("是否删除-" + name, tip());
		clickTip(1);
		assertTip("删除成功");
		clickTip(0);
	}

	@Test
	public void sectionsSelectionTotalsAndDelete() {
		toCart("2", "C0001", "E0001", "D0001");
		BookCarActiviry car = openCar(HONG);
		ListView list = (ListView) car.findViewById(R.id.abc_LV_content);
		assertEquals("英文图书", text(row(list, 0), R.id.bookcar_info_item_list_tv_category));
		assertEquals("中文图书", text(row(list, 1), R.id.bookcar_info_item_list_tv_category));
		assertEquals(View.GONE, row(list, 2).findViewById(R.id.bookcar_info_item_list_rl_category).getVisibility());
		// Row 0 borrows for 5.0.
		assertEquals("借阅价:￥5.0", text(row(list, 0), R.id.bookcar_info_item_list_tv_borrowprice));

		click(row(list, 1).findViewById(R.id.bookcar_info_item_list_chk_select));
		assertEquals("结算(1)", text(car, R.id.abc_BTN_borrow));
		// One book is selected: row 1 costs 4.0.
		assertEquals("合计:￥4.0", text(car, R.id.abc_TV_total));
		click(car, R.id.abc_CHK_select);
		assertEquals("结算(3)", text(car, R.id.abc_BTN_borrow));
		// All three are selected: 5.0 + 4.0 + 5.0 = 14.0.
		assertEquals("合计:￥14.0", text(car, R.id.abc_TV_total));

		delete(list, 1, "颜色的战争");
		assertEquals("[E0001, D0001]", cart("2").toString());
		assertEquals("结算(2)", text(car, R.id.abc_BTN_borrow));
		// Without the 4.0 book, the two left total 14.0 - 4.0 = 10.0.
		assertEquals("合计:￥10.0", text(car, R.id.abc_TV_total));
		// Deleting the last books leaves the empty car.
		delete(list, 0, "小兔的早安（英文原版）");
		delete(list, 0, "彩虹桥（中英双语）");
		assertEquals("[]", cart("2").toString());
		assertEquals(View.VISIBLE, car.findViewById(R.id.gLAY_empty).getVisibility());
		assertEquals("借书车什么都没有", text(car, R.id.gTV_emptyTip));
	}

	@Test
	public void totalInALocaleWritingADecimalComma() {
		Locale before = Locale.getDefault();
		// Under Locale.GERMANY, default number formatting writes 4,0, yet the total must read 4.0;
		// finally restores the default so other tests keep their locale.
		Locale.setDefault(Locale.GERMANY);
		try {
			toCart("2", "C0001");
			BookCarActiviry car = openCar(HONG);
			click(row((ListView) car.findViewById(R.id.abc_LV_content), 0).findViewById(R.id.bookcar_info_item_list_chk_select));
			assertEquals("合计:￥4.0", text(car, R.id.abc_TV_total));
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void checkOutIsRefusedWithoutSelectionOrForAnOwnedBook() {
		toCart("1", "C0003");
		BookCarActiviry car = openCar(MING);
		// With nothing selected, the check-out is refused first.
		click(car, R.id.abc_BTN_borrow);
		assertTip("你还没有选中图书");
		clickTip(0);
		click(car, R.id.abc_CHK_select);
		click(car, R.id.abc_BTN_borrow);
		// C0003 is a book MING already owns, so checking out with everything selected is refused
		// and no screen starts.
		assertTip("你已经拥有 <月亮船>,不能再借阅");
		assertNull(shadowOf(car).getNextStartedActivity());
	}
}
