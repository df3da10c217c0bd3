/*
 * Checks the bookshop tab: six shelves, each a horizontal strip of covers for one label, whose
 * covers open the book page marked 书城; a row reused for another shelf before its books arrive; and
 * the filter popup's groups and chips. opened binds every cover of a shelf itself, so covers that
 * are off screen are checked too, and reads the intent that each tap starts.
 */
package com.velnoro.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnoro.AppTest;
import com.velnoro.R;
import com.velnoro.activity.BookInfoActivity;
import com.velnoro.holder.RecycleViewHolder_BookShop;
import com.velnoro.stubserver.FandouServer;
import com.velnoro.velnoro.MainActivity;
import com.velnoro.view.FloatLayout;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** B5 the bookshop shelves and B6 its filter popup. */
public class BookShopTest extends AppTest {

	@Test
	public void sixShelvesByLabelAndACoverOpensBookInfo() {
		MainActivity main = startMain();
		click(main, R.id.v_bookshop);
		ListView shelves = (ListView) main.findViewById(R.id.bookshop_listview);
		Adapter rows = shelves.getAdapter();
		assertEquals(6 + 1, rows.getCount()); // six shelves and the blank footer
		// The rows on the screen are bound by the list; the others the way scrolling binds them.
		View[] views = new View[6];
		for (int i = 0; i < 6; i++)
			views[i] = i < shelves.getChildCount() ? shelves.getChildAt(i) : rows.getView(i, null, shelves);
		settle();
		// The label that each shelf must show, from top to bottom. Shelf i expects
		// booksWithLabel(labels[i]) in the server's order.
		int[] labels = {6, 7, 4, 3, 13, 5};
		for (int i = 0; i < 6; i++) {
			RecyclerView shelf = (RecyclerView) views[i].findViewById(R.id.item_bookshop_recyleview_content);
			List<String> expected = new ArrayList<String>();
			for (FandouServer.Book b : server.booksWithLabel(labels[i]))
				expected.add(b.cateID);
			assertEquals("shelf " + i, expected, opened(main, shelf));
		}

		// A tap on a cover the list shows.
		RecyclerView first = (RecyclerView) shelves.getChildAt(0).findViewById(R.id.item_bookshop_recyleview_content);
		// Only covers that were actually laid out can be tapped, so the first shelf must have at
		// least one.
		assertTrue(first.getChildCount() > 0);
		click(first.getChildAt(0));
		BookInfoActivity info = next(main, BookInfoActivity.class);
		assertEquals("颜色的战争", text(info, R.id.abi_TV_title));
		assertEquals("书城", text(info, R.id.abi_TV_previous));
	}

	/** A row asked for books of a shelf and reused for the first shelf before they come. */
	@Test
	public void lateBooksStayOutOfARowReusedForAnotherShelf() {
		MainActivity main = startMain();
		click(main, R.id.v_bookshop);
		ListView shelves = (ListView) main.findViewById(R.id.bookshop_listview);
		// The row is requested for shelf 5 and then reused for shelf 0 before any books arrive.
		// After settle, it must hold shelf 0's label-6 books rather than the late reply for shelf
		// 5.
		View row = shelves.getAdapter().getView(5, null, shelves);
		shelves.getAdapter().getView(0, row, shelves);
		settle();
		List<String> label6 = new ArrayList<String>();
		for (FandouServer.Book b : server.booksWithLabel(6))
			label6.add(b.cateID);
		assertEquals(label6, opened(main, (RecyclerView) row.findViewById(R.id.item_bookshop_recyleview_content)));
	}

	/** The cateId each cover of a shelf opens. */
	private static List<String> opened(MainActivity main, RecyclerView shelf) {
		List<String> ids = new ArrayList<String>();
		@SuppressWarnings("unchecked")
		RecyclerView.Adapter<RecycleViewHolder_BookShop> a = shelf.getAdapter();
		for (int k = 0; k < a.getItemCount(); k++) {
			// Creates and binds a new holder for each position, so every cover is tapped. Each
			// tap's intent is taken off the queue, so the next pass reads only its own.
			RecycleViewHolder_BookShop holder = a.createViewHolder(shelf, 0);
			a.bindViewHolder(holder, k);
			holder.IV_cover.performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals("书城", intent.getStringExtra("EXTRA_PREVIOUS"));
			ids.add(intent.getStringExtra("EXTRA_CATAID"));
		}
		return ids;
	}

	@Test
	public void filterPopupShowsChipsThatToggle() {
		MainActivity main = startMain();
		click(main, R.id.v_bookshop);
		click(main, R.id.bookshop_fliter);
		PopupWindow pop = popup();
		assertTrue(pop.isShowing());
		ListView groups = (ListView) pop.getContentView().findViewById(R.id.pop_fliter_listview);
		// Each group row is built with no convertView, and its name and chip layout are read from
		// it.
		assertEquals(5, groups.getAdapter().getCount());
		List<FloatLayout> chips = new ArrayList<FloatLayout>();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < 5; i++) {
			View row = groups.getAdapter().getView(i, null, groups);
			names.add(text(row, R.id.bookshop_filter_item_list_tv_general));
			chips.add((FloatLayout) row.findViewById(R.id.bookshop_filter_item_list_float_filter));
		}
		assertEquals(Arrays.asList("语言", "年龄", "故事", "排序", "标签"), names);
		assertEquals(Arrays.asList("不限", "英文", "中文", "双语"), chipTexts(chips.get(0)));
		// 标签 comes from getLabel.
		List<String> labels = new ArrayList<String>();
		for (FandouServer.Label l : server.rankLabels())
			labels.add(l.name);
		// The 标签 chips follow rankLabels in the server's order.
		assertEquals(labels, chipTexts(chips.get(4)));

		// Multi-select: chips add up, and 不限 (the first) clears the others.
		FloatLayout language = chips.get(0);
		// Chips 1 and 2 are both on, then 不限 turns them off.
		language.getChildAt(1).performClick();
		language.getChildAt(2).performClick();
		assertEquals(Arrays.asList(false, true, true, false), selected(language));
		language.getChildAt(0).performClick();
		assertEquals(Arrays.asList(true, false, false, false), selected(language));

		// The finish button only shows a tip, and no filter is applied.
		click(pop.getContentView().findViewById(R.id.pop_fliter_finish));
		assertEquals("在开发中", tip());
		// A second tap on 筛选 closes the popup.
		click(main, R.id.bookshop_fliter);
		assertTrue(!pop.isShowing());
	}

	private static List<String> chipTexts(FloatLayout f) {
		List<String> texts = new ArrayList<String>();
		// Every child of the chip layout is assumed to be a TextView.
		for (int i = 0; i < f.getChildCount(); i++)
			texts.add(((TextView) f.getChildAt(i)).getText().toString());
		return texts;
	}

	private static List<Boolean> selected(FloatLayout f) {
		List<Boolean> on = new ArrayList<Boolean>();
		for (int i = 0; i < f.getChildCount(); i++)
			on.add(((TextView) f.getChildAt(i)).getCurrentTextColor() == Color.WHITE);
		return on;
	}
}
