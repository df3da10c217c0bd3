package com.velnoro.borrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velnoro.R;
import com.velnoro.activity.BookInfoActivity;
import com.velnoro.activity.LoginActivity;
import com.velnoro.activity.MyCollectionActivity;
import com.velnoro.db.DataBaseManager;
import com.velnoro.velnoro.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

public class CollectionTest extends BorrowBase {

	private BookInfoActivity firstCover(MainActivity main) {
		((AdapterView<?>) main.findViewById(R.id.home_coverflow)).performItemClick(null, 0, 0);
		return next(main, BookInfoActivity.class);
	}

	@Test
	public void addToBookCarNeedsLogin() {
		MainActivity main = startMain();
		BookInfoActivity info = firstCover(main);
		click(info, R.id.abi_LAY_add2car);
		next(info, LoginActivity.class);
		assertTrue(server.cart.size() == 2);

		main = startMainAs(HONG);
		info = firstCover(main);
		click(info, R.id.abi_LAY_add2car);
		assertTip("添加成功");
		assertTrue(cart("2").contains("C0001"));
	}

	@Test
	public void collectedBookIsListedAddedToCarAndDeleted() throws Exception {
		MainActivity main = startMainAs(HONG);
		((AdapterView<?>) main.findViewById(R.id.home_coverflow)).performItemClick(null, 0, 0);
		ActivityController<BookInfoActivity> detail = Robolectric.buildActivity(BookInfoActivity.class,
				org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()).setup();
		settle();
		click(detail.get(), R.id.abi_CHK_collect);
		assertTip("添加成功");
		detail.pause().stop().destroy();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return DataBaseManager.getInstance().queryAll("collection").contains("C0001");
			}
		});

		tapMe(main, R.id.me_collect);
		MyCollectionActivity mine = next(main, MyCollectionActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.LV_collection);
		assertEquals(1, list.getAdapter().getCount());
		View row = row(list, 0);
		assertEquals("颜色的战争", text(row, R.id.collection_title));
		click(row.findViewById(R.id.collection_add2shoppingcar));
		assertTip("添加成功");
		assertTrue(cart("2").contains("C0001"));

		click(mine, R.id.gTV_rTool);
		assertEquals("完成", text(mine, R.id.gTV_rTool));
		click(row(list, 0).findViewById(R.id.collection_del));
		assertEquals("是否删除-颜色的战争", tip());
		clickTip(1);
		assertTip("删除成功");
		assertEquals("你还没有收藏记录", text(mine, R.id.gTV_emptyTip));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return DataBaseManager.getInstance().queryAll("collection").isEmpty();
			}
		});
	}
}
