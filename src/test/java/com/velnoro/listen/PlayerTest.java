/*
 * Drives the listening screen from the play tab's random-story entry and checks what the service's
 * player is given. The tests cover play and pause, moving on by itself when a file ends, and
 * previous and next at the ends of a book. They also cover the play bar on MainActivity taking
 * over after leaving the screen, and the release of the player when the service is destroyed. Each
 * test starts from randomStory, which leaves the first file of the seeded story playing.
 */
package com.velnoro.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.velnoro.R;
import com.velnoro.activity.ReadDetailActivity;
import com.velnoro.velnoro.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

public class PlayerTest extends ListenBase {

	/**
	 * Kept so a test can read MainActivity's play bar after coming back from the detail screen.
	 */
	private MainActivity main;

	/** Play tab → 随便听听: the story of C.AUDIO_RAMDON plays at once. */
	private ReadDetailActivity randomStory() throws Exception {
		main = startMainOnPlayTab();
		click(main, R.id.read_book_ramdon);
		// peek leaves the intent queued, so next can still open the same activity after its mode
		// is checked.
		Intent sent = shadowOf(main).peekNextStartedActivity();
		assertEquals("AUDIO_MODE_RAMDON", sent.getStringExtra("EXTRA_MODE"));
		return next(main, ReadDetailActivity.class);
	}

	@Test
	public void randomStoryPlaysAtOnce() throws Exception {
		ReadDetailActivity detail = randomStory();
		assertEquals("颜色的战争", text(detail, R.id.TV_title));
		assertTrue(((CheckBox) detail.findViewById(R.id.CHK_play)).isChecked());
		assertPlaying(MP3 + "C0001/C00010/01.mp3");
	}

	@Test
	public void playerPausesAdvancesAndHandsOverToThePlayBar() throws Exception {
		ReadDetailActivity detail = randomStory();
		click(detail, R.id.CHK_play);
		assertFalse(player().isPlaying());
		click(detail, R.id.CHK_play);
		assertPlaying(MP3 + "C0001/C00010/01.mp3");

		// the first file ends: the next one follows by itself
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertPlaying(MP3 + "C0001/C00010/02.mp3");

		click(detail, R.id.IV_back);
		assertTrue(detail.isFinishing());
		backToMain();
		assertEquals(View.VISIBLE, main.findViewById(R.id.readstatus).getVisibility());
		assertEquals("颜色的战争", text(main, R.id.read_bottom_text));
		CheckBox bar = (CheckBox) main.findViewById(R.id.read_bottom_button);
		assertTrue(bar.isChecked());

		// Pausing from the bar carries over: the reopened detail shows CHK_play unchecked, and
		// playing resumes with 02, not 01.
		click(bar);
		assertFalse(player().isPlaying());
		click(main, R.id.readstatus);
		ReadDetailActivity again = next(main, ReadDetailActivity.class);
		assertEquals("颜色的战争", text(again, R.id.TV_title));
		assertFalse(((CheckBox) again.findViewById(R.id.CHK_play)).isChecked());
		click(again, R.id.CHK_play);
		assertPlaying(MP3 + "C0001/C00010/02.mp3");
	}

	/** Rule: previous stops at the first file ("没有了"), next at the last ("已经是最后一首了"). */
	@Test
	public void previousAndNextStopAtTheEnds() throws Exception {
		ReadDetailActivity detail = randomStory();
		click(detail, R.id.IV_previous);
		assertEquals("没有了", tip());
		assertPlaying(MP3 + "C0001/C00010/01.mp3");
		// Dismisses the tip; tip() stays null until another shows, as checked after the two nexts.
		clickTip(0);
		click(detail, R.id.IV_next);
		click(detail, R.id.IV_next);
		assertPlaying(MP3 + "C0001/C00010/03.mp3");
		assertEquals(null, tip());
		click(detail, R.id.IV_next);
		assertEquals("已经是最后一首了", tip());
		assertPlaying(MP3 + "C0001/C00010/03.mp3");
		clickTip(0);
		click(detail, R.id.IV_previous);
		assertPlaying(MP3 + "C0001/C00010/02.mp3");

		// then a single track of the audio platform, as a replay from the history sets it
		binder().setPlayResource(XMLY + "20003.mp3", "AUDIO_FROM_XMLY");
		binder().startPlayAudio();
		click(detail, R.id.IV_previous);
		assertEquals("没有了", tip());
		assertPlaying(XMLY + "20003.mp3");
	}

	@Test
	public void pausedPlayerIsReleasedWhenTheServiceEnds() throws Exception {
		ReadDetailActivity detail = randomStory();
		click(detail, R.id.CHK_play);
		MediaPlayer player = player();
		// Called with the player paused, so the END state shows the player was released and not
		// just left stopped.
		service.onDestroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}
}
