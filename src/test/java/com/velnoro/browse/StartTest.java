/*
 * Drives MainActivity's tab shell: each tab click must leave exactly one of the five fragments
 * unhidden and move the highlight (label colour and icon resource) from the old tab to the new
 * one. The play tab is the exception and never takes the highlight. Other tests cover the media
 * service binder registered in QueueManager at start, recreation after leaving the shell on the 我的
 * tab, and auto-login from a saved user name filling the 我的 tab.
 */
package com.velnoro.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnoro.AppTest;
import com.velnoro.R;
import com.velnoro.application.FandouApplication;
import com.velnoro.fragment.BookCaseFragment;
import com.velnoro.fragment.BookShopFragment;
import com.velnoro.fragment.HomeFragment;
import com.velnoro.fragment.MeFragment;
import com.velnoro.fragment.ReadFragment;
import com.velnoro.queue.QueueManager;
import com.velnoro.service.MediaPlayService;
import com.velnoro.service.TagBinder;
import com.velnoro.velnoro.MainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** §1.0 the shell (tabs, service binding) and A2 auto-login at start. */
public class StartTest extends AppTest {

	/**
	 * Selected-tab label colour; parseColor gives an opaque ARGB int, which compares directly with
	 * getCurrentTextColor.
	 */
	private static final int ORANGE = Color.parseColor("#ff7d48");

	@Test
	public void tabsSwitchFragmentsAndHighlightsAndServiceIsBound() {
		MainActivity main = startMain();
		// The service binding is looked up by its tag string, and its inner binder must be the
		// player's.
		TagBinder binder = QueueManager.getInstance().getBinderByTag("TAG_BINDER_MEDIAPLAYBINDER");
		assertNotNull(binder);
		assertTrue(binder.getBinder() instanceof MediaPlayService.MediaPlayerBinder);

		assertShown(main, HomeFragment.class);
		assertTab(main, R.id.v_home, true, R.drawable.is_home);

		click(main, R.id.v_bookshop);
		assertShown(main, BookShopFragment.class);
		assertTab(main, R.id.v_home, false, R.drawable.no_home);
		assertTab(main, R.id.v_bookshop, true, R.drawable.is_bookshop);

		// The play tab shows its fragment but never takes the highlight; the previous tab loses it.
		click(main, R.id.v_play);
		assertShown(main, ReadFragment.class);
		assertTab(main, R.id.v_bookshop, false, R.drawable.no_bookshop);
		// The play label stays black, while the bookshop tab above has lost its highlight.
		assertEquals(Color.BLACK, label(main, R.id.v_play).getCurrentTextColor());

		click(main, R.id.v_bookcase);
		assertShown(main, BookCaseFragment.class);
		assertTab(main, R.id.v_bookcase, true, R.drawable.is_bookcase);

		click(main, R.id.v_me);
		assertShown(main, MeFragment.class);
		assertTab(main, R.id.v_bookcase, false, R.drawable.no_bookcase);
		assertTab(main, R.id.v_me, true, R.drawable.is_me);

		click(main, R.id.v_home);
		assertShown(main, HomeFragment.class);
		assertTab(main, R.id.v_me, false, R.drawable.no_me);
		assertTab(main, R.id.v_home, true, R.drawable.is_home);
	}

	/** Re-created (e.g. the system's language changed) on the 我的 tab: one set of tabs, home shown, tabs still switch. */
	@Test
	public void recreatedShellHasOneSetOfTabs() {
		// A controller is needed so the activity can be recreated.
		ActivityController<MainActivity> ctl = startMainController();
		click(ctl.get(), R.id.v_me);
		// recreate returns a new instance, and all checks that follow run on it, not on the old
		// one held before.
		MainActivity main = ctl.recreate().get();
		settle();
		assertShown(main, HomeFragment.class);
		// After recreation home is shown and highlighted again, not the 我的 tab that was selected.
		assertTab(main, R.id.v_home, true, R.drawable.is_home);
		click(main, R.id.v_bookshop);
		assertShown(main, BookShopFragment.class);
	}

	@Test
	public void savedUserNameLogsInAtStart() {
		MainActivity main = startMainAs("13800000000");
		// The account id and the 我的 fields below come from the server's user for that saved name.
		assertEquals("1", FandouApplication.account.getId());
		click(main, R.id.v_me);
		assertEquals("小明", text(main, R.id.me_nick));
		assertEquals("金卡会员", text(main, R.id.me_rank));
		// Once logged in, the login button is not shown.
		assertFalse(main.findViewById(R.id.btn_login).isShown());
	}

	/**
	 * Each fragment must be hidden exactly when its class is not the expected one, and the
	 * assertion message names it.
	 */
	private static void assertShown(MainActivity main, Class<? extends Fragment> shown) {
		int found = 0;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			assertEquals(f.getClass().getSimpleName(), f.getClass() != shown, f.isHidden());
			found += f.getClass() == shown ? 1 : 0;
		}
		// Exactly one match and five fragments in total, so a second set of tabs left behind by
		// recreation would fail the count.
		assertEquals(1, found);
		assertEquals(5, main.getSupportFragmentManager().getFragments().size());
	}

	private static TextView label(MainActivity main, int tab) {
		// Each tab is a group with the icon at child 0 and the label at child 1.
		return (TextView) ((ViewGroup) main.findViewById(tab)).getChildAt(1);
	}

	private static void assertTab(MainActivity main, int tab, boolean selected, int icon) {
		assertEquals(selected ? ORANGE : Color.BLACK, label(main, tab).getCurrentTextColor());
		ImageView iv = (ImageView) ((ViewGroup) main.findViewById(tab)).getChildAt(0);
		// The icon is compared by the resource id its drawable was created from.
		assertEquals(icon, shadowOf(iv.getDrawable()).getCreatedFromResId());
	}
}
