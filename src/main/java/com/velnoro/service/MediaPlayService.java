/*
 * Plays a list of audio addresses in a bound service. Clients get a MediaPlayerBinder from onBind
 * and load a playlist with setPlayResource, then drive playback with startPlayAudio, next,
 * previous, pause and restart. Each entry is played as a shared URL prefix plus the entry, or as
 * the entry alone when there is no prefix. When one track completes, the next one starts, and
 * listeners are told when next or previous runs past either end.
 */
package com.velnoro.service;

import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaPlayService extends BaseService {

	private MediaPlayerBinder mBinder;

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind builds a new binder with its own MediaPlayer and replaces the field. onDestroy
		// releases only the most recent one.
		mBinder = new MediaPlayerBinder();
		return mBinder;
	}

	@Override
	public void unbindService(ServiceConnection conn) {
		super.unbindService(conn);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mBinder.reset();
	}

	public class MediaPlayerBinder extends Binder implements
			MediaPlayer.OnCompletionListener { // 要实现自动播放下一首，需要实现MEDIA的播放完毕监听
		private MediaPlayer mMediaPlayer;
		private List<String> audioList;
		/**
		 * Index into audioList of the current track. setPlayResource resets it to 0, and next,
		 * previous and onCompletion keep it within the list's bounds.
		 */
		private int curposition;
		private onAudioEndListener mListener;
		/**
		 * Prefix joined in front of every list entry. When it is null or empty, each entry is used
		 * as a full address.
		 */
		private String url;
		private String bid = "";
		private String album = "";
		private String name = "";

		public MediaPlayerBinder() {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnCompletionListener(this);
		}

		public void setOnAudioEndListener(onAudioEndListener mListener) {
			this.mListener = mListener;
		}

		public String getPlayingAudioBid() {
			return bid;
		}

		public void setPlayingAudioBid(String bid) {
			this.bid = bid;
		}

		public String getAlbum() {
			return album;
		}

		public void setAlbum(String album) {
			this.album = album;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void play(String url) {
			if (audioList == null || audioList.size() == 0) {
				return;
			}
			if (mMediaPlayer != null) {
				mMediaPlayer.pause();
				// reset puts the player back in the idle state, which MediaPlayer needs before
				// setDataSource can load a new source.
				mMediaPlayer.reset();
			}
			try {
				mMediaPlayer.setDataSource(url);
				// prepare is synchronous, so this call blocks the calling thread until the source
				// is ready to start.
				mMediaPlayer.prepare();
				mMediaPlayer.start();
			} catch (IllegalArgumentException | SecurityException
					| IllegalStateException | IOException e) {
				e.printStackTrace();
			}
		}

		public String getPlayStatus() {
			return mMediaPlayer.isPlaying() ? "AUDIO_STATUS_PLAY"
					: "AUDIO_STATUS_STOP";
		}

		public void startPlayAudio() {
			// Always starts from the first entry and does not change curposition, so it matches
			// the index only right after setPlayResource.
			DecoratePlay(url, audioList.get(0));
		}

		public void DecoratePlay(String url, String related) {
			if (url == null || TextUtils.isEmpty(url)) {
				play(related);
			} else {
				// Plain string concatenation: prefix "media/" and entry "a.mp3" give
				// "media/a.mp3".
				play(url + related);
			}
		}

		public void next() {
			if (audioList == null || audioList.size() <= 0) {
				return;
			}
			// Moves forward only while a later entry exists. On the last entry the player is left
			// alone and onNextEnd tells the client.
			if (curposition < audioList.size() - 1) {
				curposition++;
				DecoratePlay(url, audioList.get(curposition));
			} else {
				if (mListener != null) {
					mListener.onNextEnd();
				}
			}
		}

		public void previous() {
			if (audioList == null || audioList.size() <= 0) {
				return;
			}

			if (curposition != 0) {
				curposition--;
				DecoratePlay(url, audioList.get(curposition));
			} else {
				if (mListener != null) {
					mListener.onPreviousEnd();
				}
			}
		}

		public void pause() {
			if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
			}
		}

		public void restart() {
			if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
				mMediaPlayer.start();
			}
		}


		public void setPlayResource(String originalUrlAndAudio) {// 用于最初、更新时赋值
			if (audioList != null) {
				audioList.clear();
			}
			curposition = 0;
			// Expects "prefix&&jsonArray". For example, "media/&&[\"a.mp3\",\"b.mp3\"]" gives url
			// "media/" and a list of two entries parsed by Gson.
			String[] parts = originalUrlAndAudio.split("&&");
			url = parts[0];
			String list = parts[1];

			Gson gson = new Gson();
			audioList = gson.fromJson(list, new TypeToken<List<String>>() {
			}.getType());
		}

		/**
		 * AUDIO_FROM_SELF AUDIO_FROM_XMLY
		 * */
		public void setPlayResource(String urlOrurlToAudio, String audioFrom) {// 用于最初、更新时赋值

			if (audioList != null) {
				audioList.clear();
			}
			// Clearing the prefix before branching means that for AUDIO_FROM_XMLY the single entry
			// is played as a complete address. For AUDIO_FROM_SELF the one-argument overload sets
			// the prefix again.
			url = null;
			curposition = 0;

			if (audioFrom.equals("AUDIO_FROM_SELF")) {
				setPlayResource(urlOrurlToAudio);
			} else if (audioFrom.equals("AUDIO_FROM_XMLY")) {
				if (audioList == null) {
					audioList = new ArrayList<String>();
				}
				// The list holds just this one entry, so next and previous go straight to the end
				// callbacks.
				audioList.add(urlOrurlToAudio);
			}
		}

		public void reset() {
			if (mMediaPlayer != null) {
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.pause();
				}
				mMediaPlayer.reset();
				// After release this MediaPlayer cannot be used again. A new binder, made on the
				// next bind, brings a new player.
				mMediaPlayer.release();
			}
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			// Playback moves on to the next entry by itself. After the last entry it simply stops
			// and, unlike next, does not call onNextEnd.
			if (curposition < audioList.size() - 1) {
				curposition++;
				DecoratePlay(url, audioList.get(curposition));
			}
		}

	}

	public interface onAudioEndListener {
		public void onNextEnd();

		public void onPreviousEnd();
	}

}
