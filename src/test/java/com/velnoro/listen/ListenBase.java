package com.velnoro.listen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velnoro.AppTest;
import com.velnoro.constant.C;
import com.velnoro.db.DataBaseManager;
import com.velnoro.model.ReadHistoryModel;
import com.velnoro.queue.QueueManager;
import com.velnoro.service.MediaPlayService;
import com.velnoro.stubserver.FandouServer;
import com.velnoro.velnoro.MainActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Helpers of the listening tests: the media sources registered, the player the service plays
 * through, the scanner's input, list rows and the history table.
 */
public abstract class ListenBase extends AppTest {

	static final String MP3 = "http://service.example/wechat/wechatImages/book/mp3/";
	static final String XMLY = "http://audio.example/wechat/wechatImages/xmly/";

	protected ActivityController<MainActivity> mainCtl;

	/** The host's part: every audio file of the seed, and the audio platform's tracks, can be played. */
	@Before
	public void registerAudio() {
		for (FandouServer.Book b : server.books.values())
			for (Map.Entry<String, List<String>> e : b.audio.entrySet())
				for (int i = 0; i < C.AUDIO_LANGUAGES.length; i++)
					if (C.AUDIO_LANGUAGES[i].equals(e.getKey()))
						for (String file : e.getValue())
							media(MP3 + b.cateID + "/" + b.cateID + C.AUDIO_LANGUAGEIDS[i] + "/" + file);
		for (int id = 20001; id <= 20008; id++)
			media(XMLY + id + ".mp3");
	}

	private static void media(String url) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** MainActivity on the play tab, its controller kept for leaving and coming back. */
	protected MainActivity startMainOnPlayTab() {
		mainCtl = startMainController();
		MainActivity main = mainCtl.get();
		click(main, com.velnoro.R.id.v_play);
		return main;
	}

	/** The user comes back to MainActivity from a screen it started. */
	protected void backToMain() {
		mainCtl.pause().stop().restart().start().resume();
		settle();
	}

	protected MediaPlayService.MediaPlayerBinder binder() {
		return (MediaPlayService.MediaPlayerBinder) QueueManager.getInstance()
				.getBinderByTag("TAG_BINDER_MEDIAPLAYBINDER").getBinder();
	}

	protected MediaPlayer player() throws Exception {
		Field f = MediaPlayService.MediaPlayerBinder.class.getDeclaredField("mMediaPlayer");
		f.setAccessible(true);
		return (MediaPlayer) f.get(binder());
	}

	/** Checks what the player was given last and that it plays. */
	protected void assertPlaying(String url) throws Exception {
		assertEquals(DataSource.toDataSource(url), shadowOf(player()).getDataSource());
		assertEquals(true, player().isPlaying());
	}

	/** Types the code into the scanner stand-in and confirms it. */
	protected void scan(Activity capture, String code) {
		ViewGroup root = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) root.getChildAt(0)).setText(code);
		click(root.getChildAt(1));
	}

	/** The rows of the history table, read the way the app reads them. */
	protected static List<ReadHistoryModel> history() {
		List<ReadHistoryModel> rows = new Gson().fromJson(DataBaseManager.getInstance().queryAll("readhistory"),
				new TypeToken<List<ReadHistoryModel>>() {
				}.getType());
		return rows == null ? new ArrayList<ReadHistoryModel>() : rows;
	}

	protected static ReadHistoryModel history(String bid) {
		for (ReadHistoryModel m : history())
			if (m.getBid().equals(bid))
				return m;
		return null;
	}

	/** Waits for the row of bid (written on its own thread) to be stored, and returns it. */
	protected ReadHistoryModel waitForHistory(final String bid) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return history(bid) != null;
			}
		});
		return history(bid);
	}
}
