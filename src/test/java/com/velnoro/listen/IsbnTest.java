/*
 * Drives ISBN lookups: the play tab's scan button opens CaptureActivity, a scanned code opens
 * ISBNActivity, and results lead on to ReadDetailActivity. Own-catalogue books list their
 * languages from the mp3Type bits, with one read button per language when there are several. A
 * book outside the catalogue is found on the audio platform. A code found nowhere shows a tip and
 * closes the screen. Some checks skip the scanner and start ISBNActivity directly with the code as
 * its extra.
 */
package com.velnoro.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velnoro.R;
import com.velnoro.activity.ISBNActivity;
import com.velnoro.activity.ReadDetailActivity;
import com.velnoro.velnoro.MainActivity;
import com.zxing.view.CaptureActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

public class IsbnTest extends ListenBase {

	private MainActivity main;

	/** Play tab → 扫一扫 → the ISBN. */
	private ISBNActivity lookUp(String isbn) {
		// Sets main, which later steps use to come back to the play tab.
		main = startMainOnPlayTab();
		click(main, R.id.read_pic);
		CaptureActivity capture = next(main, CaptureActivity.class);
		scan(capture, isbn);
		return next(capture, ISBNActivity.class);
	}

	private static ListView rows(ISBNActivity isbn) {
		return (ListView) isbn.findViewById(R.id.ai_LV_content);
	}

	/**
	 * Polls until the list has an adapter, for results that arrive later than the screen (the
	 * audio platform case).
	 */
	private void waitForRows(final ISBNActivity isbn) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(isbn).getAdapter() != null;
			}
		});
	}

	/** The read button of one language row of an expanded result. */
	private static View languageRead(View result, int language) {
		// Child 1 of the expanded view holds one row per language; the read button is looked up
		// inside row language.
		ViewGroup languages = (ViewGroup) ((ViewGroup) result.findViewById(R.id.item_isbn_expandedview)).getChildAt(1);
		return languages.getChildAt(language).findViewById(R.id.BTN_expand_view_content_read);
	}

	@Test
	public void ownBookListsItsLanguagesPlaysOneAndReplaysItFromTheOwnServer() throws Exception {
		ISBNActivity isbn = lookUp("9787539500027");
		assertEquals("共搜索到( 1 )结果", text(isbn, R.id.gTV_title));
		View result = adapterRow(rows(isbn), 0);
		assertEquals("小熊的蜂蜜罐", text(result, R.id.TV_expand_view_head_title));
		assertEquals("中文,粤语", text(result, R.id.TV_expand_view_head_language));
		View languages = ((ViewGroup) result.findViewById(R.id.item_isbn_expandedview)).getChildAt(1);
		// The language rows stay hidden until the head's info area is tapped.
		assertEquals(View.GONE, languages.getVisibility());
		click(result.findViewById(R.id.LL_expand_view_head_info));
		assertEquals(View.VISIBLE, languages.getVisibility());

		// The second language row, which plays C00023.
		click(languageRead(result, 1));
		ReadDetailActivity detail = next(isbn, ReadDetailActivity.class);
		click(detail, R.id.CHK_play);
		assertEquals("小熊的蜂蜜罐", text(detail, R.id.TV_title));
		assertPlaying(MP3 + "C0002/C00023/01.mp3");
		// An own book is stored in history with an empty xmlymp3.
		assertEquals("", waitForHistory("C00023").getXmlymp3());

		// another story plays, then the book is replayed from the play tab's history
		click(detail, R.id.IV_back);
		backToMain();
		// The random-book button opens and plays C00010, which the next play check confirms.
		click(main, R.id.read_book_ramdon);
		click(next(main, ReadDetailActivity.class), R.id.IV_back);
		backToMain();
		assertPlaying(MP3 + "C0001/C00010/01.mp3");
		ListView list = (ListView) main.findViewById(R.id.read_history_message);
		// Row 0 of the play tab's history still holds the scanned book.
		assertEquals("小熊的蜂蜜罐", text(adapterRow(list, 0), R.id.adapter_read_history_tv_title));
		tapRow(list, 0);
		ReadDetailActivity replay = next(main, ReadDetailActivity.class);
		click(replay, R.id.CHK_play);
		assertPlaying(MP3 + "C0002/C00023/01.mp3");
	}

	@Test
	public void bookOutsideTheCatalogueIsFoundOnTheAudioPlatformAndPlayed() throws Exception {
		ISBNActivity isbn = lookUp("9787020100019");
		waitForRows(isbn);
		assertEquals("共搜索到( 1 )结果", text(isbn, R.id.gTV_title));
		View result = adapterRow(rows(isbn), 0);
		assertEquals("会飞的鲸鱼", text(result, R.id.TV_expand_view_head_title));
		assertEquals("其他语言", text(result, R.id.TV_expand_view_head_language));

		// A single-language result plays from the head button, with no expanding.
		click(result.findViewById(R.id.BTN_expand_view_head_things));
		ReadDetailActivity detail = next(isbn, ReadDetailActivity.class);
		click(detail, R.id.CHK_play);
		assertEquals("会飞的鲸鱼", text(detail, R.id.TV_title));
		assertPlaying(XMLY + "20003.mp3");
		// A platform book is stored in history with its platform URL as xmlymp3.
		assertEquals(XMLY + "20003.mp3", waitForHistory("20003").getXmlymp3());
	}

	@Test
	public void nothingFoundAnywhereClosesTheScreen() throws Exception {
		final ISBNActivity isbn = lookUp("9787020100033");
		waitForTip("搜索不到任何结果");
		clickTip(0);
		// Dismissing the tip finishes the ISBN screen.
		assertTrue(isbn.isFinishing());
	}

	/** Rule: the mp3Type bits of an own book give its languages and the audio ids cateID + language id. */
	@Test
	public void languageBitsGiveLanguagesAndAudioIds() {
		startMain();
		assertLanguages("9787539500010", "中文", "C00010");          // 1
		assertLanguages("9787115200013", "英文", "E00011");          // 2
		assertLanguages("9787539500065", "粤语", "C00063");          // 4
		assertLanguages("9787560200019", "中英双语", "D00011");       // 8
		// For mp3Type 1|8 both languages are listed, and each read button gives its own id,
		// sharing the D0002 prefix.
		assertLanguages("9787560200026", "中文,中英双语", "D00020", "D00021"); // 1|8
		// mp3Type 0: the result says there is no audio and its head button is disabled.
		ISBNActivity none = isbnScreen("9787539500041");            // 0
		View result = adapterRow(rows(none), 0);
		assertEquals("不存在音频", text(result, R.id.TV_expand_view_head_language));
		assertFalse(result.findViewById(R.id.BTN_expand_view_head_things).isEnabled());

		// a two-language result's view reused for a one-language book, as a list reuses rows
		View reused = adapterRow(rows(isbnScreen("9787560200026")), 0);
		ListView one = rows(isbnScreen("9787539500010"));
		// Passing the two-language row as the reused view makes getView reset it for one language:
		// head button shown, more arrow gone, language rows removed.
		one.getAdapter().getView(0, reused, one);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.BTN_expand_view_head_things).getVisibility());
		assertEquals(View.GONE, reused.findViewById(R.id.IV_expand_view_head_more).getVisibility());
		assertEquals(0, ((ViewGroup) ((ViewGroup) reused.findViewById(R.id.item_isbn_expandedview)).getChildAt(1)).getChildCount());
	}

	private ISBNActivity isbnScreen(String code) {
		// Starts ISBNActivity with the code as its EXTRA, skipping the scanner.
		return start(ISBNActivity.class, new Intent().putExtra("EXTRA", code));
	}

	private void assertLanguages(String code, String languages, String... audioIds) {
		ISBNActivity isbn = isbnScreen(code);
		View result = adapterRow(rows(isbn), 0);
		assertEquals(languages, text(result, R.id.TV_expand_view_head_language));
		for (int i = 0; i < audioIds.length; i++) {
			// One language plays from the head button; several play from each language's own read
			// button.
			click(audioIds.length == 1 ? result.findViewById(R.id.BTN_expand_view_head_things) : languageRead(result, i));
			Intent read = shadowOf(isbn).getNextStartedActivity();
			// The started intent's EXTRA holds fields joined by "&&"; the second field is the
			// audio id.
			assertEquals(audioIds[i], read.getStringExtra("EXTRA").split("&&")[1]);
		}
	}
}
