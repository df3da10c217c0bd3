package com.velnoro.borrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velnoro.R;
import com.velnoro.activity.BookInfoActivity;
import com.velnoro.velnoro.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

public class BookDetailTest extends BorrowBase {

	private BookInfoActivity openFromHome(int coverPosition) {
		MainActivity main = startMain();
		android.widget.AdapterView<?> covers = (android.widget.AdapterView<?>) main.findViewById(R.id.home_coverflow);
		covers.performItemClick(null, coverPosition, 0);
		return next(main, BookInfoActivity.class);
	}

	@Test
	public void detailShowsBookWithDetailsAndComments() {
		BookInfoActivity info = openFromHome(1);
		assertEquals("小熊的蜂蜜罐", text(info, R.id.abi_TV_title));
		assertEquals("25.0", text(info, R.id.abi_TV_origprice));
		assertEquals("库存:2", text(info, R.id.abi_TV_stock));
		ViewPager covers = (ViewPager) ((ViewGroup) info.findViewById(R.id.abi_pagersliding)).getChildAt(0);
		assertEquals(1, covers.getAdapter().getCount());
		assertEquals("作者:王一禾", text(info, R.id.TV_author));
		assertEquals("出版社:春芽少儿出版社", text(info, R.id.TV_publish));
		assertEquals("目录(4)", text(info, R.id.TV_catalog));
		assertTrue(text(info, R.id.TV_Abstract).startsWith("小熊的蜂蜜罐空了"));
		assertEquals("1人评价", text(info, R.id.TV_commentcount));
		ListView comments = (ListView) info.findViewById(R.id.LV_commentlist);
		assertEquals(1, comments.getAdapter().getCount());
	}

	@Test
	public void auditionPlaysFirstFileOfChosenLanguage() {
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(shadow);
			}
		});
		String file = server.baseUrl() + "/wechat/wechatImages/book/mp3/C0002/C00023/01.mp3";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(1000, 0));
		BookInfoActivity info = openFromHome(1);
		click(info, R.id.abi_LAY_audition);
		ListView languages = (ListView) popup().getContentView().findViewById(R.id.pop_audition_lv_content);
		assertTrue(popup().isShowing());
		assertEquals(2, languages.getAdapter().getCount());
		int cantonese = "粤语".equals(languages.getAdapter().getItem(0)) ? 0 : 1;
		assertEquals("粤语", languages.getAdapter().getItem(cantonese));
		languages.performItemClick(null, cantonese, 0);
		settle();
		ShadowMediaPlayer played = null;
		for (ShadowMediaPlayer p : players)
			if (DataSource.toDataSource(file).equals(p.getDataSource()))
				played = p;
		assertTrue("the player was not given " + file, played != null);
		assertEquals(ShadowMediaPlayer.State.STARTED, played.getState());
	}

	@Test
	public void bookWithoutAudioSaysSo() {
		startMain();
		// The Intent every book list sends (EXTRA_CATAID, EXTRA_PREVIOUS).
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookInfoActivity.class)
				.putExtra("EXTRA_CATAID", "C0004").putExtra("EXTRA_PREVIOUS", "书单");
		BookInfoActivity info = start(BookInfoActivity.class, intent);
		click(info, R.id.abi_LAY_audition);
		assertTip("不存在音频资源");
		assertEquals("暂时无评论", text(info, R.id.TV_emptyTip));
	}
}
