/*
 * Feeds codes to the scanner screen through ListenBase.scan and follows where each one leads. A
 * four-part bracket code opens the listening screen for the book it names, a plain number opens
 * the ISBN lookup, and an empty code shows the invalid-code tip. The first test also checks that
 * playing a scanned book adds it to the play tab's history list and to the bookcase grid.
 */
package com.velnoro.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.velnoro.R;
import com.velnoro.activity.ISBNActivity;
import com.velnoro.activity.ReadDetailActivity;
import com.velnoro.velnoro.MainActivity;
import com.zxing.view.CaptureActivity;

import org.junit.Test;

public class ScanTest extends ListenBase {

	@Test
	public void audioCodeFromPlayTabPlaysTheBookAndListsItInTheHistory() throws Exception {
		MainActivity main = startMainOnPlayTab();
		click(main, R.id.read_pic);
		CaptureActivity capture = next(main, CaptureActivity.class);
		// The third part, 300010, names the book whose files sit under C0001/C00010, which is the
		// path asserted below.
		scan(capture, "[C00010001][颜色的战争][300010][示例频道]");
		ReadDetailActivity detail = next(capture, ReadDetailActivity.class);
		assertEquals("AUDIO_MODE_SCAN", detail.getIntent().getStringExtra("EXTRA_MODE"));

		click(detail, R.id.CHK_play);
		assertTrue(((CheckBox) detail.findViewById(R.id.CHK_play)).isChecked());
		assertEquals("颜色的战争", text(detail, R.id.TV_title));
		assertPlaying(MP3 + "C0001/C00010/01.mp3");
		// The row is written on its own thread, so the test waits for it instead of reading it at
		// once.
		assertEquals("颜色的战争", waitForHistory("C00010").getName());

		click(detail, R.id.IV_back);
		backToMain();
		ListView list = (ListView) main.findViewById(R.id.read_history_message);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("颜色的战争", text(adapterRow(list, 0), R.id.adapter_read_history_tv_title));
		click(main, R.id.v_bookcase);
		GridView grid = (GridView) main.findViewById(R.id.history_record_activity_gv_content);
		// Two cells: the scanned book comes first, then the cell that an empty history holds alone
		// and that opens the scanner (next test).
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("颜色的战争", text(adapterRow(grid, 0), R.id.bookcase_history_item_grid_tv_title));
	}

	@Test
	public void bookCodeFromTheHistoryGridOpensTheIsbnLookup() {
		MainActivity main = startMainOnPlayTab();
		click(main, R.id.v_bookcase);
		GridView grid = (GridView) main.findViewById(R.id.history_record_activity_gv_content);
		assertEquals(1, grid.getAdapter().getCount());
		// With no history, row 0 is that scanner cell.
		tapRow(grid, 0);
		CaptureActivity capture = next(main, CaptureActivity.class);
		scan(capture, "9787539500010");
		ISBNActivity isbn = next(capture, ISBNActivity.class);
		assertEquals("共搜索到( 1 )结果", text(isbn, R.id.gTV_title));
		assertEquals("颜色的战争", text(adapterRow((ListView) isbn.findViewById(R.id.ai_LV_content), 0),
				R.id.TV_expand_view_head_title));
	}

	/** Rule: a bracket code is an audio code (language digit or letter + book + language id), anything else goes to the ISBN lookup, an empty code is invalid. */
	@Test
	public void scanCodesAreTold() throws Exception {
		startMain();
		// Traced from these pairs: the first character of the third part gives the letter (0 → D,
		// 1 → E, 3 → C, and a letter stays as it is). The next four digits complete the folder
		// D0001, and the last digit is appended to form the language folder D00011.
		assertScanPlays("[x][彩虹桥][000011][y]", "D0001/D00011/01.mp3");
		assertScanPlays("[x][大象的雨伞][100021][y]", "E0002/E00021/01.mp3");
		assertScanPlays("[x][小熊的蜂蜜罐][300023][y]", "C0002/C00023/01.mp3");
		assertScanPlays("[x][星星的秘密][C00063][y]", "C0006/C00063/01.mp3");

		CaptureActivity capture = start(CaptureActivity.class, new Intent());
		scan(capture, "9787539500010");
		assertEquals("9787539500010", next(capture, ISBNActivity.class).getIntent().getStringExtra("EXTRA"));

		capture = start(CaptureActivity.class, new Intent());
		scan(capture, "");
		// An empty code still opens the lookup screen, and the lookup screen shows the
		// invalid-code tip.
		next(capture, ISBNActivity.class);
		assertEquals("无效二维码", tip());
	}

	private void assertScanPlays(String code, String file) throws Exception {
		CaptureActivity capture = start(CaptureActivity.class, new Intent());
		scan(capture, code);
		ReadDetailActivity detail = next(capture, ReadDetailActivity.class);
		click(detail, R.id.CHK_play);
		// Splitting on "][" gives "[x", the title, the code and "y]", so index 1 is the title,
		// e.g. 彩虹桥.
		assertEquals(code.split("\\]\\[")[1], text(detail, R.id.TV_title));
		assertPlaying(MP3 + file);
	}
}
