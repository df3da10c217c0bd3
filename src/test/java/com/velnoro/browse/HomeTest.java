/*
 * Covers the home tab and the screens it opens: the cover flow, its reflection and centring, topic
 * lists, pull-to-refresh, the expert list, rankings before and after recreation, and the empty
 * message page. Expected values come from the stub server through books, and each list's shown
 * names are read through names. pullDown makes a real pull gesture and draws frames so that the
 * refresh listener fires. refreshWhileABookPageCloses steps two screens' lifecycles by hand so
 * that a refresh overlaps the book page's teardown.
 */
package com.velnoro.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velnoro.AppTest;
import com.velnoro.R;
import com.velnoro.activity.BookInfoActivity;
import com.velnoro.activity.BookListActivity;
import com.velnoro.activity.BookRankActivity;
import com.velnoro.activity.MessageActivity;
import com.velnoro.fragment.HomeFragment;
import com.velnoro.stubserver.FandouServer;
import com.velnoro.util.BitmapUtil;
import com.velnoro.velnoro.MainActivity;
import com.velnoro.view.CoverFlow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** B1-B4 and B8: the home tab's cover flow, topics, refresh, expert list, rankings and messages. */
public class HomeTest extends AppTest {

	@Test
	public void coverOpensBookInfo() {
		MainActivity main = startMain();
		CoverFlow covers = (CoverFlow) main.findViewById(R.id.home_coverflow);
		List<String> label1 = books(server, 1);
		assertEquals(label1.size(), covers.getAdapter().getCount());
		// The flow starts centred at size / 2, rounded down, e.g. 7 covers start at 3.
		assertEquals(label1.size() / 2, covers.getSelectedItemPosition());
		// Clicking position 1 opens the second label-1 book, and its page's previous label is 首页.
		covers.performItemClick(covers.getSelectedView(), 1, 0);
		BookInfoActivity info = next(main, BookInfoActivity.class);
		assertEquals(label1.get(1), text(info, R.id.abi_TV_title));
		assertEquals("首页", text(info, R.id.abi_TV_previous));
	}

	/** A cover's reflection fades from top to bottom, evenly across its width. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void coverReflectionFadesDownwards() {
		// The NATIVE graphics mode makes real pixels. Rows from 100 down belong to the reflection
		// under the 100 px cover.
		Bitmap cover = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		cover.eraseColor(Color.BLACK);
		Bitmap shaded = BitmapUtil.getShadeBitmap(cover);
		// The same alpha at both edges of row 105 shows an even fade across the width. Higher
		// alpha at 102 than at 118 shows a fade downwards.
		assertEquals(Color.alpha(shaded.getPixel(0, 105)), Color.alpha(shaded.getPixel(99, 105)));
		assertTrue(Color.alpha(shaded.getPixel(50, 102)) > Color.alpha(shaded.getPixel(50, 118)));
	}

	/** The centred cover is no distance from the centre, though the gallery sits away from its parent's left edge. */
	@Test
	public void centredCoverIsAtTheCentre() {
		CoverFlow covers = (CoverFlow) startMain().findViewById(R.id.home_coverflow);
		covers.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
		// Placing the gallery at x 100 to 700 gives it a non-zero left edge within its parent.
		covers.layout(100, 0, 700, covers.getMeasuredHeight());
		// getChildDistancePercent is private, so it is called by reflection with the selected
		// child.
		float percent = ReflectionHelpers.callInstanceMethod(covers, "getChildDistancePercent",
				ReflectionHelpers.ClassParameter.from(View.class, covers.getSelectedView()));
		assertEquals(0f, percent, 0.01f);
	}

	@Test
	public void topicOpensItsBookListAndABook() {
		MainActivity main = startMain();
		ListView topics = (ListView) main.findViewById(R.id.home_topiclistview);
		assertEquals(server.topics.get(0).title, text(topics.getChildAt(0), R.id.item_hottopic_tv_title));
		// Tapping topic row 1 opens the book list of the server's second topic.
		tapRow(topics, 1);
		BookListActivity list = next(main, BookListActivity.class);
		FandouServer.Topic topic = server.topics.get(1);
		assertEquals(topic.title, text(list, R.id.gTV_title));
		List<String> expected = new ArrayList<String>();
		for (String id : topic.books)
			expected.add(server.books.get(id).name);
		ListView books = (ListView) list.findViewById(R.id.abl_LV_content);
		assertEquals(expected, names(books));
		tapRow(books, 2);
		BookInfoActivity info = next(list, BookInfoActivity.class);
		assertEquals(expected.get(2), text(info, R.id.abi_TV_title));
		// A book opened from a topic shows the topic title as its previous label.
		assertEquals(topic.title, text(info, R.id.abi_TV_previous));
	}

	@Test
	public void pullToRefreshReloadsCoversAndTopics() {
		MainActivity main = startMain();
		FandouServer.Topic t = new FandouServer.Topic();
		t.id = 9;
		t.title = "新的专题";
		t.logo = "topic1.png";
		// A new first topic, and C0003 added to label 1, are made before the pull, so the refresh
		// has to fetch both.
		server.topics.add(0, t);
		server.books.get("C0003").labels = new int[] {1};

		pullDown(main, main.findViewById(R.id.swipe_container));
		settle();

		ListView topics = (ListView) main.findViewById(R.id.home_topiclistview);
		// The adapter holds one row more than there are server topics, and the new topic comes
		// first.
		assertEquals(server.topics.size() + 1, topics.getAdapter().getCount());
		assertEquals("新的专题", text(topics.getChildAt(0), R.id.item_hottopic_tv_title));
		assertEquals(books(server, 1).size(), ((CoverFlow) main.findViewById(R.id.home_coverflow)).getAdapter().getCount());
	}

	@Test
	public void expertRecommendationsListLabelOne() {
		MainActivity main = startMain();
		click(main, R.id.booklist);
		BookListActivity list = next(main, BookListActivity.class);
		assertEquals("专家推荐", text(list, R.id.gTV_title));
		ListView books = (ListView) list.findViewById(R.id.abl_LV_content);
		// The expert list shows exactly the label-1 books, in the server's order.
		assertEquals(books(server, 1), names(books));
		tapRow(books, 0);
		assertEquals("专家推荐", shadowOf(list).getNextStartedActivity().getStringExtra("EXTRA_PREVIOUS"));
	}

	@Test
	public void rankingsShowOneListPerLabel() {
		MainActivity main = startMain();
		click(main, R.id.hardcover);
		BookRankActivity rank = next(main, BookRankActivity.class);
		List<String> tabs = new ArrayList<String>();
		// The tab strip is the first child of abr_tab, and each child's text is one tab title.
		ViewGroup strip = (ViewGroup) ((ViewGroup) rank.findViewById(R.id.abr_tab)).getChildAt(0);
		for (int i = 0; i < strip.getChildCount(); i++)
			tabs.add(((TextView) strip.getChildAt(i)).getText().toString());
		List<FandouServer.Label> labels = server.rankLabels();
		List<String> names = new ArrayList<String>();
		for (FandouServer.Label l : labels)
			names.add(l.name);
		assertEquals(names, tabs);

		ViewPager pager = (ViewPager) rank.findViewById(R.id.abr_VP_content);
		assertEquals(labels.size(), pager.getAdapter().getCount());
		ListView page = null;
		// Clicking tab i moves the pager to i, and fragment i must list label i's books. After the
		// loop, page holds the last tab's list.
		for (int i = 0; i < labels.size(); i++) {
			click(strip.getChildAt(i));
			assertEquals(i, pager.getCurrentItem());
			page = (ListView) rank.getSupportFragmentManager().getFragments().get(i).getView().findViewById(R.id.LV_content);
			assertEquals(books(server, labels.get(i).id), names(page));
		}
		tapRow(page, 0);
		Intent toInfo = shadowOf(rank).getNextStartedActivity();
		assertEquals(BookInfoActivity.class.getName(), toInfo.getComponent().getClassName());
		assertEquals("好评榜", toInfo.getStringExtra("EXTRA_PREVIOUS"));
		assertEquals("C0003", toInfo.getStringExtra("EXTRA_CATAID")); // 月亮船, the first of 好评榜
	}

	/** The system re-creates the rankings (e.g. after the process was killed): the restored pages keep their label. */
	@Test
	public void rankingsSurviveRecreation() {
		// setup and then recreate rebuild the activity and its fragments. After settle, page 0
		// must still list label 8's books.
		BookRankActivity rank = Robolectric.buildActivity(BookRankActivity.class).setup().recreate().get();
		settle();
		ListView page = (ListView) rank.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.LV_content);
		assertEquals(books(server, 8), names(page));
	}

	/** Back from a book, the user pulls home to refresh before the book page is gone. */
	@Test
	public void refreshWhileABookPageCloses() {
		ActivityController<MainActivity> mainCtl = startMainController();
		MainActivity main = mainCtl.get();
		((CoverFlow) main.findViewById(R.id.home_coverflow)).performItemClick(null, 0, 0);
		// Main pauses and the book page starts from main's intent, then main stops, as on a
		// device.
		mainCtl.pause();
		ActivityController<BookInfoActivity> info = Robolectric.buildActivity(BookInfoActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		mainCtl.stop();
		settle();
		// A topic is removed on the server so that the refresh has a change to show.
		server.topics.remove(0);
		info.pause();
		// Main comes back and refreshes while the book page is paused but not yet destroyed.
		mainCtl.restart().start().resume();
		((HomeFragment) main.getSupportFragmentManager().getFragments().get(0)).onRefresh();
		info.stop().destroy();
		settle();
		// The list matches the shrunken topic list, plus its one extra row.
		assertEquals(server.topics.size() + 1, ((ListView) main.findViewById(R.id.home_topiclistview)).getAdapter().getCount());
	}

	@Test
	public void messagesShowTheEmptyPage() {
		MainActivity main = startMain();
		click(main, R.id.btn_message);
		Activity msg = next(main, MessageActivity.class);
		assertEquals("系统信息", text(msg, R.id.gTV_title));
		assertTrue(msg.findViewById(R.id.gLAY_empty).isShown());
		assertEquals("不存在系统消息", text(msg, R.id.gTV_emptyTip));
	}

	/**
	 * A finger pulls the list down and lets go; the support SwipeRefreshLayout calls its listener
	 * when its release animation ends, so frames are drawn by hand, with real view animations.
	 */
	private void pullDown(Activity a, View swipe) {
		int[] at = new int[2];
		swipe.getLocationInWindow(at);
		// The finger goes down at the swipe layout's horizontal centre, 10 px below its top, in
		// window coordinates.
		float x = at[0] + swipe.getWidth() / 2f, y = at[1] + 10;
		View decor = a.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		ShadowView.setUseRealViewAnimations(true);
		try {
			long t0 = SystemClock.uptimeMillis();
			a.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, x, y, 0));
			// Ten moves 80 px apart, 20 ms between them, reach 800 px below the start. The up
			// event follows at 220 ms.
			for (int i = 1; i <= 10; i++)
				a.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + i * 20, MotionEvent.ACTION_MOVE, x, y + i * 80, 0));
			a.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 220, MotionEvent.ACTION_UP, x, y + 800, 0));
			// Ten steps of 100 ms each. The attach info's drawing time is set to the clock just
			// advanced, so each drawn frame moves the animations forward.
			for (int i = 0; i < 10; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
				decor.draw(canvas);
			}
		} finally {
			// Real view animations are switched off again, even on failure, so other tests are not
			// affected.
			ShadowView.setUseRealViewAnimations(false);
		}
	}

	/** Names of the server's books under a label, in the server's order. */
	static List<String> books(FandouServer server, int label) {
		List<String> names = new ArrayList<String>();
		for (FandouServer.Book b : server.booksWithLabel(label))
			names.add(b.name);
		return names;
	}

	/** The book names a list shows, read from its rows. */
	static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		Adapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			TextView name = (TextView) a.getView(i, null, list).findViewById(R.id.item_bookblurb_tv_bookname);
			// Rows without a name view are skipped, so only book rows are counted.
			if (name != null)
				names.add(name.getText().toString());
		}
		return names;
	}
}
