/*
 * Puts two rows in readhistory before each test and checks that they show in both the play tab's
 * list and the bookcase grid. The tests then replay from each, reopen the playing book from the
 * play bar, clear all, and delete one in the grid's edit mode. The bookcase grid holds one cell
 * more than the history outside edit mode (three for two books, one when empty) and exactly the
 * books while editing. The main field is set by each test before the list and grid helpers are
 * used.
 */
package com.velnoro.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.velnoro.R;
import com.velnoro.activity.ReadDetailActivity;
import com.velnoro.db.DataBaseManager;
import com.velnoro.velnoro.MainActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.Callable;

public class HistoryTest extends ListenBase {

	/**
	 * The title holds a double quote and a backslash, characters that need escaping in SQL and
	 * JSON text; the tests check that it comes back unchanged.
	 */
	static final String WHALE = "会飞的\"鲸鱼\"\\";

	private MainActivity main;

	/** Two books heard in earlier sessions, stored as ReadDetailPresenter stores them; one title has a quote and a backslash. */
	@Before
	public void heardBefore() {
		// An empty xmlymp3 marks an own-catalogue book, which plays from the MP3 server path.
		store("C00010", "颜色的战争", "");
		// A non-empty xmlymp3 is the audio platform URL that is played for this book.
		store("20003", WHALE, XMLY + "20003.mp3");
	}

	private static void store(String bid, String name, String xmlymp3) {
		ContentValues cv = new ContentValues();
		cv.put("bid", bid);
		cv.put("img", "");
		cv.put("name", name);
		cv.put("xmlymp3", xmlymp3);
		DataBaseManager.getInstance().insert("readhistory", cv);
	}

	private ListView playTabList() {
		return (ListView) main.findViewById(R.id.read_history_message);
	}

	private GridView grid() {
		return (GridView) main.findViewById(R.id.history_record_activity_gv_content);
	}

	@Test
	public void historyListsBothPlacesAndReplaysFromEach() throws Exception {
		main = startMainOnPlayTab();
		assertEquals(2, playTabList().getAdapter().getCount());
		// Row 1 is the second row inserted.
		assertEquals(WHALE, text(adapterRow(playTabList(), 1), R.id.adapter_read_history_tv_title));
		tapRow(playTabList(), 1);
		ReadDetailActivity detail = next(main, ReadDetailActivity.class);
		assertEquals(WHALE, text(detail, R.id.TV_title));
		click(detail, R.id.CHK_play);
		assertPlaying(XMLY + "20003.mp3");

		click(detail, R.id.IV_back);
		backToMain();
		click(main, R.id.v_bookcase);
		// Two books plus the one extra cell.
		assertEquals(3, grid().getAdapter().getCount());
		assertEquals(WHALE, text(adapterRow(grid(), 1), R.id.bookcase_history_item_grid_tv_title));
		tapRow(grid(), 0);
		detail = next(main, ReadDetailActivity.class);
		assertEquals("颜色的战争", text(detail, R.id.TV_title));
		click(detail, R.id.CHK_play);
		// For C00010 the expected path is the id less its last digit, then the full id, then
		// 01.mp3.
		assertPlaying(MP3 + "C0001/C00010/01.mp3");
	}

	/** Another book is opened and left unplayed: the play bar still leads to the one playing. */
	@Test
	public void openingAnotherBookKeepsThePlayingOne() throws Exception {
		main = startMainOnPlayTab();
		tapRow(playTabList(), 1);
		ReadDetailActivity detail = next(main, ReadDetailActivity.class);
		click(detail, R.id.CHK_play);
		click(detail, R.id.IV_back);
		backToMain();
		tapRow(playTabList(), 0);
		click(next(main, ReadDetailActivity.class), R.id.IV_back);
		backToMain();
		// The play bar opens the book that is playing, the whale title, not the last book opened.
		click(main, R.id.readstatus);
		assertEquals(WHALE, text(next(main, ReadDetailActivity.class), R.id.TV_title));
	}

	@Test
	public void binClearsAllAfterConfirmation() {
		main = startMainOnPlayTab();
		click(main, R.id.read_recycelbin);
		assertEquals("是否清空所有记录", tip());
		// Button 1 is the one that confirms clearing.
		clickTip(1);
		assertEquals(0, playTabList().getAdapter().getCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.read_nomore).getVisibility());
		assertTrue(history().isEmpty());
		click(main, R.id.v_bookcase);
		// The extra grid cell stays when history is empty.
		assertEquals(1, grid().getAdapter().getCount());
	}

	@Test
	public void gridEditModeDeletesOneInBothLists() throws Exception {
		main = startMainOnPlayTab();
		click(main, R.id.v_bookcase);
		CheckBox edit = (CheckBox) main.findViewById(R.id.history_record_activity_chk_operation);
		click(edit);
		assertEquals("完成", edit.getText().toString());
		// In edit mode the grid holds only the two books, so the last cell opens a book.
		assertEquals(2, grid().getAdapter().getCount());
		// the last cell is a book in edit mode, not the scanner
		tapRow(grid(), 1);
		assertEquals(WHALE, text(next(main, ReadDetailActivity.class), R.id.TV_title));

		// The delete icon of the first cell, which holds 颜色的战争.
		click(adapterRow(grid(), 0).findViewById(R.id.bookcase_history_item_grid_iv_del));
		assertEquals("是否删除-颜色的战争", tip());
		clickTip(1);
		assertEquals(1, grid().getAdapter().getCount());
		// The play tab's list drops the same book at once.
		assertEquals(1, playTabList().getAdapter().getCount());
		assertEquals(WHALE, text(adapterRow(playTabList(), 0), R.id.adapter_read_history_tv_title));
		// The table row is polled until it is gone rather than checked at once.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return history().size() == 1;
			}
		});
		assertNull(history("C00010"));
	}
}
