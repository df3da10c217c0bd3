/*
 * Fills the searchhistory table directly, then follows one user path through the search screens:
 * the search buttons on all three tabs, the history chips in PreSearchActivity, the unbuilt
 * keyboard search, the term tag and filter popup in SearchActivity, and finally clearing the
 * history. PreSearchActivity stays open underneath SearchActivity, so its chips, box and clear
 * button are still checked after the search screen has been used.
 */
package com.velnoro.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.view.View.MeasureSpec;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnoro.AppTest;
import com.velnoro.R;
import com.velnoro.activity.PreSearchActivity;
import com.velnoro.activity.SearchActivity;
import com.velnoro.db.DataBaseManager;
import com.velnoro.velnoro.MainActivity;
import com.velnoro.view.FloatLayout;
import com.velnoro.view.PickTagView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** B7 search: PreSearchActivity's history from SQLite, SearchActivity as coded. */
public class SearchTest extends AppTest {

	@Test
	public void historyChipOpensSearchWithTheTerm() {
		// Nothing in the app writes searchhistory, so the test fills the table.
		for (String term : new String[] {"恐龙", "月亮船"}) {
			// Rows go into the same table that PreSearchActivity reads, and in this order; the
			// chips must come back in the same order.
			ContentValues row = new ContentValues();
			row.put("name", term);
			DataBaseManager.getInstance().insert("searchhistory", row);
		}
		MainActivity main = startMain();
		// Bookshop and bookcase open the same screen as home.
		click(main, R.id.v_bookshop);
		click(main, R.id.bookshop_searchbtn);
		// Robolectric's getNextStartedActivity takes the intent off the queue, so each check sees
		// only the intent started by the click just before it.
		assertEquals(PreSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(main, R.id.v_bookcase);
		click(main, R.id.LAY_search_RootLayout);
		assertEquals(PreSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(main, R.id.v_home);
		click(main, R.id.home_search);
		PreSearchActivity pre = next(main, PreSearchActivity.class);

		FloatLayout history = (FloatLayout) pre.findViewById(R.id.searchhistory_area);
		List<String> chips = new ArrayList<String>();
		for (int i = 0; i < history.getChildCount(); i++)
			chips.add(((TextView) history.getChildAt(i)).getText().toString());
		assertEquals(Arrays.asList("恐龙", "月亮船"), chips);
		// laid out again where its parent moves it, without a new measure
		history.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		history.layout(0, 0, 1080, history.getMeasuredHeight());
		int left = history.getChildAt(1).getLeft();
		// Same size, only moved 10 px down and not measured again: the chips' left offsets are
		// relative to the layout, so they must not shift.
		history.layout(0, 10, 1080, 10 + history.getMeasuredHeight());
		assertEquals(left, history.getChildAt(1).getLeft());

		// Searching from the keyboard is not built yet.
		EditText box = (EditText) pre.findViewById(R.id.search);
		// Stands in for the keyboard's search key on the box.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("还在开发路上", tip());
		clickTip(0);

		// Child 1 is the second term inserted.
		click(history.getChildAt(1));
		assertEquals("月亮船", box.getText().toString());
		SearchActivity search = next(pre, SearchActivity.class);
		LinearLayout shown = (LinearLayout) search.findViewById(R.id.activity_search_LAYOUT_display);
		// The chosen term's tag is added as the last child of the display row.
		PickTagView tag = (PickTagView) shown.getChildAt(shown.getChildCount() - 1);
		assertEquals("月亮船", ((TextView) tag.getChildAt(0)).getText().toString());
		click(tag);
		// Clicking the tag takes it off the display row.
		assertTrue(tag.getParent() == null);

		// The filter popup lists the presenter's five rows.
		click(search, R.id.activity_search_filter);
		PopupWindow pop = popup();
		assertTrue(pop.isShowing());
		ListView rows = (ListView) pop.getContentView().findViewById(R.id.dialog_filter_LV);
		// Five rows, with the first one's classify text as asserted next.
		assertEquals(5, rows.getAdapter().getCount());
		assertEquals("测试0", text(rows.getAdapter().getView(0, null, rows), R.id.search_classify));
		click(pop.getContentView().findViewById(R.id.dialog_BTN_finish));
		assertFalse(pop.isShowing());

		// Clearing the history empties the chips and the table.
		click(pre, R.id.clearhistory);
		assertEquals(0, history.getChildCount());
		// The table itself is checked through DataBaseManager, not only the chip view.
		assertEquals("", DataBaseManager.getInstance().queryAll("searchhistory"));
		// fewer chips than the index chosen before
		history.setDisplayData(new String[] {"恐龙"});
		// The box gets the new chip's own term, so the click reads the current data and not the
		// earlier one.
		click(history.getChildAt(0));
		assertEquals("恐龙", box.getText().toString());
	}
}
