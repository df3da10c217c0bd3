/*
 * Tests the book detail screen: its fields, cover pager and comments; re-creation; a resume with
 * no book id; audio audition by language, including after a stop; tips for empty replies; and
 * adding to the cart or the collection. The cover position on the main screen picks the book.
 * Position 1 is 小熊的蜂蜜罐, and position 0 is C0001. Audition players are found through a Robolectric
 * create listener, and the presenter is reached by reflection to stop an audition.
 */
package com.velnoro.borrow;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.velnoro.R;
import com.velnoro.activity.*;
import com.velnoro.db.DataBaseManager;
import com.velnoro.presenterinterface.IBookInfoPresenter;
import com.velnoro.velnoro.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

public class BookDetailTest extends BorrowBase {

	@Test
	public void detailShowsBookDetailsAndComments() {
		BookInfoActivity info = openCover(startMain(), 1);
		assertEquals("小熊的蜂蜜罐", text(info, R.id.abi_TV_title));
		assertEquals("25.0", text(info, R.id.abi_TV_origprice));
		assertEquals("库存:2", text(info, R.id.abi_TV_stock));
		ViewGroup sliding = (ViewGroup) info.findViewById(R.id.abi_pagersliding);
		ViewPager covers = (ViewPager) sliding.getChildAt(0);
		// One cover image gives a pager of one page.
		assertEquals(1, covers.getAdapter().getCount());
		// the dot row under the pager has room
		sliding.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY));
		assertTrue(sliding.getChildAt(1).getMeasuredHeight() > 0);
		assertTrue(text(info, R.id.TV_Abstract).startsWith("小熊的蜂蜜罐空了"));
		assertEquals("作者:王一禾", text(info, R.id.TV_author));
		assertEquals("出版社:春芽少儿出版社", text(info, R.id.TV_publish));
		// The catalog count in parentheses is 4.
		assertEquals("目录(4)", text(info, R.id.TV_catalog));
		assertEquals("1人评价", text(info, R.id.TV_commentcount));
		assertEquals(1, ((ListView) info.findViewById(R.id.LV_commentlist)).getAdapter().getCount());

		// A book without audio or comments, by the Intent every book list sends
		info = start(BookInfoActivity.class, new Intent(info, BookInfoActivity.class)
				.putExtra("EXTRA_CATAID", "C0004").putExtra("EXTRA_PREVIOUS", "书单"));
		click(info, R.id.abi_LAY_audition);
		assertTip("不存在音频资源");
		assertEquals("暂时无评论", text(info, R.id.TV_emptyTip));
	}

	/** The system re-creates the screen (e.g. after the process was killed): the restored pages keep the book. */
	@Test
	public void detailAndCommentsSurviveRecreation() {
		MainActivity main = startMain();
		((AdapterView<?>) main.findViewById(R.id.home_coverflow)).performItemClick(null, 1, 0);
		// recreate runs the restore path on a new instance; the book must still come through.
		BookInfoActivity info = nextController(main, BookInfoActivity.class).recreate().get();
		settle();
		assertEquals("作者:王一禾", text(info, R.id.TV_author));
		assertEquals("1人评价", text(info, R.id.TV_commentcount));
	}

	@Test
	public void screenWithoutBookIdResumesAgain() {
		// There is no EXTRA_CATAID; the test passes if setup, pause and resume throw nothing.
		Robolectric.buildActivity(BookInfoActivity.class, new Intent()).setup().pause().resume();
		settle();
	}

	@Test
	public void auditionPlaysFirstFileOfChosenLanguage() {
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Collects the shadow of every MediaPlayer the app creates, in creation order.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		DataSource file = DataSource.toDataSource(server.baseUrl() + "/wechat/wechatImages/book/mp3/C0002/C00023/01.mp3");
		// Registers the first mp3 under C0002's audio path, with a length of 1000 ms and no
		// preparation delay, so a player can prepare and start.
		ShadowMediaPlayer.addMediaInfo(file, new ShadowMediaPlayer.MediaInfo(1000, 0));
		BookInfoActivity info = openCover(startMain(), 1);
		click(info, R.id.abi_LAY_audition);
		ListView languages = (ListView) popup().getContentView().findViewById(R.id.pop_audition_lv_content);
		assertEquals(2, languages.getAdapter().getCount());
		// The language order is not fixed, so the index of the 粤语 row is looked up.
		int cantonese = "粤语".equals(languages.getAdapter().getItem(0)) ? 0 : 1;
		assertEquals("粤语", languages.getAdapter().getItem(cantonese));
		languages.performItemClick(null, cantonese, 0);
		settle();
		assertEquals(ShadowMediaPlayer.State.STARTED, played(players, file).getState());

		// Stopped (its player released, as the screen's end does), an audition plays again.
		players.forEach(p -> p.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		// The presenter is taken from the private mPresenter field so stopAudition can be called.
		IBookInfoPresenter presenter = ReflectionHelpers.getField(info, "mPresenter");
		presenter.stopAudition();
		languages.performItemClick(null, cantonese, 0);
		settle();
		assertEquals(ShadowMediaPlayer.State.STARTED, played(players, file).getState());
	}

	/**
	 * Returns the last player created for that file, or null if there is none; after a replay this
	 * is the new player, not the released one.
	 */
	private static ShadowMediaPlayer played(List<ShadowMediaPlayer> players, DataSource file) {
		ShadowMediaPlayer played = null;
		for (ShadowMediaPlayer p : players)
			if (file.equals(p.getDataSource()))
				played = p;
		return played;
	}

	@Test
	public void emptyRepliesForTheBookOrItsAuditionAreTold() throws Exception {
		BookInfoActivity info = openCover(startMain(), 1);
		click(info, R.id.abi_LAY_audition);
		ListView languages = (ListView) popup().getContentView().findViewById(R.id.pop_audition_lv_content);
		// Every later reply is an empty fileList, so choosing a language shows 资源不见了.
		answerAll("{\"fileList\":[]}");
		languages.performItemClick(null, 0, 0);
		settle();
		assertTip("资源不见了");

		// With an empty infoList, the detail of C0004 cannot load and shows the retry tip.
		answerAll("{\"infoList\":[]}");
		start(BookInfoActivity.class, new Intent(info, BookInfoActivity.class)
				.putExtra("EXTRA_CATAID", "C0004").putExtra("EXTRA_PREVIOUS", "书单"));
		assertTip("数据获取失败,请退出重试");
	}

	private void waitForCollection(boolean empty) throws Exception {
		// Polls until the collection table's emptiness matches the argument.
		waitFor(() -> DataBaseManager.getInstance().queryAll("collection").isEmpty() == empty);
	}

	@Test
	public void addToBookCarNeedsLogin() {
		BookInfoActivity info = openCover(startMain(), 0);
		click(info, R.id.abi_LAY_add2car);
		// Without a login, the cart button opens the login screen.
		next(info, LoginActivity.class);

		info = openCover(startMainAs(HONG), 0);
		click(info, R.id.abi_LAY_add2car);
		assertTip("添加成功");
		// The cart badge counts 1 after the add.
		assertEquals("1", text(info, R.id.abi_TV_msg));
		assertEquals("[C0001]", cart("2").toString());
	}

	@Test
	public void collectedBookIsListedAddedToCarAndDeleted() throws Exception {
		MainActivity main = startMainAs(HONG);
		((AdapterView<?>) main.findViewById(R.id.home_coverflow)).performItemClick(null, 0, 0);
		ActivityController<BookInfoActivity> detail = nextController(main, BookInfoActivity.class);
		click(detail.get(), R.id.abi_CHK_collect);
		assertTip("添加成功");
		// The detail screen is destroyed before the table is checked, and the test waits for the
		// collected row.
		detail.pause().stop().destroy();
		waitForCollection(false);

		tapMe(main, R.id.me_collect);
		MyCollectionActivity mine = next(main, MyCollectionActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.LV_collection);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("颜色的战争", text(row(list, 0), R.id.collection_title));
		click(row(list, 0).findViewById(R.id.collection_add2shoppingcar));
		assertTip("添加成功");
		assertEquals("[C0001]", cart("2").toString());

		// Tapping the right tool relabels it 完成 before the row's delete is used.
		click(mine, R.id.gTV_rTool);
		assertEquals("完成", text(mine, R.id.gTV_rTool));
		click(row(list, 0).findViewById(R.id.collection_del));
		assertEquals("是否删除-颜色的战争", tip());
		clickTip(1);
		assertTip("删除成功");
		// Deleting the only entry shows the empty tip, and the table must empty as well.
		assertEquals("你还没有收藏记录", text(mine, R.id.gTV_emptyTip));
		waitForCollection(true);
	}
}
