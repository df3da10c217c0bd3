package com.velnoro.borrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.velnoro.R;
import com.velnoro.activity.BookCarActiviry;
import com.velnoro.velnoro.MainActivity;

import org.junit.Test;

import java.util.Arrays;

public class BookCarTest extends BorrowBase {

	private BookCarActiviry openCar(String mobile) {
		MainActivity main = startMainAs(mobile);
		click(main, R.id.v_bookshop);
		click(main, R.id.bookshop_gotocar);
		return next(main, BookCarActiviry.class);
	}

	private void delete(ListView list, int position) {
		click(row(list, position).findViewById(R.id.bookcar_info_item_list_tv_del));
		clickTip(1);
		assertTip("删除成功");
		clickTip(0);
	}

	@Test
	public void sectionsSelectionTotalsAndDelete() {
		toCart("2", "C0001", "E0001", "D0001");
		BookCarActiviry car = openCar(HONG);
		ListView list = (ListView) car.findViewById(R.id.abc_LV_content);
		assertEquals("小兔的早安（英文原版）", text(row(list, 0), R.id.bookcar_info_item_list_tv_title));
		assertEquals("英文图书", text(row(list, 0), R.id.bookcar_info_item_list_tv_category));
		assertEquals("中文图书", text(row(list, 1), R.id.bookcar_info_item_list_tv_category));
		assertEquals(View.GONE, row(list, 2).findViewById(R.id.bookcar_info_item_list_rl_category).getVisibility());
		assertEquals("借阅价:￥5.0", text(row(list, 0), R.id.bookcar_info_item_list_tv_borrowprice));

		click(row(list, 1).findViewById(R.id.bookcar_info_item_list_chk_select));
		assertEquals("结算(1)", text(car, R.id.abc_BTN_borrow));
		assertEquals("合计:￥4.0", text(car, R.id.abc_TV_total));
		click(car, R.id.abc_CHK_select);
		assertEquals("结算(3)", text(car, R.id.abc_BTN_borrow));
		assertEquals("合计:￥14.0", text(car, R.id.abc_TV_total));

		click(row(list, 1).findViewById(R.id.bookcar_info_item_list_tv_del));
		assertEquals("是否删除-颜色的战争", tip());
		clickTip(1);
		assertTip("删除成功");
		clickTip(0);
		assertEquals(Arrays.asList("E0001", "D0001"), cart("2"));
		assertEquals("结算(2)", text(car, R.id.abc_BTN_borrow));
		assertEquals("合计:￥10.0", text(car, R.id.abc_TV_total));

		// Deleting the last books leaves the empty car.
		delete(list, 0);
		delete(list, 0);
		assertTrue(cart("2").isEmpty());
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("借书车什么都没有", text(car, R.id.gTV_emptyTip));
		assertEquals(View.VISIBLE, car.findViewById(R.id.gLAY_empty).getVisibility());
	}

	@Test
	public void checkOutIsRefusedWithoutSelectionOrForAnOwnedBook() {
		toCart("1", "C0003");
		BookCarActiviry car = openCar(MING);
		click(car, R.id.abc_BTN_borrow);
		assertTip("你还没有选中图书");
		clickTip(0);
		click(car, R.id.abc_CHK_select);
		click(car, R.id.abc_BTN_borrow);
		assertTip("你已经拥有 <月亮船>,不能再借阅");
		assertEquals(null, org.robolectric.Shadows.shadowOf(car).getNextStartedActivity());
	}
}
