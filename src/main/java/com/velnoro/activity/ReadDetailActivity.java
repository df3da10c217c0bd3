/*
 * Full-screen player for one audio item, driving the shared MediaPlayService binder fetched from
 * QueueManager. onCreate reads EXTRA_MODE to decide what to load and how to set the play checkbox.
 * onCheckedChanged loads the audio through ReadDetailPresenter on the first play in a loading
 * mode; after that it only restarts or pauses the binder. Presenter callbacks decide whether the
 * play bar may be told the new status, and notifyPlayBarStatusChange posts that on exit.
 */
package com.velnoro.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.application.FandouApplication;
import com.velnoro.model.ReadHistoryModel;
import com.velnoro.presenter.ReadDetailPresenter;
import com.velnoro.presenterinterface.IReadDetailPresenter;
import com.velnoro.queue.Message;
import com.velnoro.queue.NotifyManager;
import com.velnoro.queue.QueueManager;
import com.velnoro.service.MediaPlayService;
import com.velnoro.viewinterface.IReadDetailView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ReadDetailActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		MediaPlayService.onAudioEndListener, IReadDetailView {
	private MediaPlayService.MediaPlayerBinder mBinder;
	private CheckBox CHK_play;
	private ImageView IV_album;
	private IReadDetailPresenter mPresenter;
	private String mode;
	/**
	 * ifTheSameAudio is false only for an ITEM that differs from the binder's current audio.
	 * isNotifyReadStatusChanged gates the play-bar message, isInitconfig makes the first-play load
	 * happen once, and isNotified stops repeat notifications.
	 */
	private boolean ifTheSameAudio = true, isNotifyReadStatusChanged,
			isInitconfig, isNotified;
	private String playStatus, content, audioName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_readdetail);

		findViewById(R.id.IV_minimize).setOnClickListener(this);
		findViewById(R.id.IV_back).setOnClickListener(this);
		findViewById(R.id.IV_previous).setOnClickListener(this);
		findViewById(R.id.IV_next).setOnClickListener(this);

		IV_album = (ImageView) findViewById(R.id.IV_album);

		CHK_play = (CheckBox) findViewById(R.id.CHK_play);
		// The listener is attached before the mode switch, so setChecked below runs
		// onCheckedChanged, but only when the checked state actually changes.
		CHK_play.setOnCheckedChangeListener(this);

		mBinder = (MediaPlayService.MediaPlayerBinder) QueueManager.getInstance()
				.getBinderByTag("TAG_BINDER_MEDIAPLAYBINDER").getBinder();
		mBinder.setOnAudioEndListener(this);

		mPresenter = new ReadDetailPresenter(this, mBinder);

		mode = getIntent().getStringExtra("EXTRA_MODE");
		playStatus = mBinder.getPlayStatus();

		// EXTRA_MODE must be present because it is compared with equals. SCAN and ISBN only store
		// content here and wait for the user to press play.
		if (mode.equals("AUDIO_MODE_SCAN")
				|| mode.equals("AUDIO_MODE_ISBN")) {
			content = (getIntent().getStringExtra("EXTRA"));
		} else if (mode.equals("AUDIO_MODE_RAMDON")) {
			// 随机播放模式
			content = getIntent().getStringExtra(
					"EXTRA");
			// Checking the box here starts loading at once: isInitconfig is still false and the
			// mode is RAMDON, so onCheckedChanged calls getAudioAndPlay(content).
			CHK_play.setChecked(true);
		} else if (mode.equals("AUDIO_MODE_CONTINUTE")) {
			// 继续播放模式
			if (playStatus.equals("AUDIO_STATUS_PLAY")) {
				// No loading branch in onCheckedChanged matches CONTINUTE, so this check only
				// calls mBinder.restart().
				CHK_play.setChecked(true);
			} else if (playStatus.equals("AUDIO_STATUS_STOP")) {
				CHK_play.setChecked(false);
			}
			showAudioNameAndAlbum(mBinder.getName(), mBinder.getAlbum());
			isNotifyReadStatusChanged = true;
		} else if (mode.equals("AUDIO_MODE_ITEM")) {
			ReadHistoryModel mModel = (ReadHistoryModel) getIntent()
					.getSerializableExtra("EXTRA");

			// Comparing this bid with the binder's current one decides whether pressing play
			// resumes the current audio or loads this item.
			if (mModel.getBid().equals(mBinder.getPlayingAudioBid())) {
				// 如果mode是ITEM 判断所点击的是否是正在播放的
				if (playStatus.equals("AUDIO_STATUS_PLAY")) {
					CHK_play.setChecked(true);
				} else if (playStatus.equals("AUDIO_STATUS_STOP")) {
					CHK_play.setChecked(false);
				}
				isNotifyReadStatusChanged = true;
			} else {
				ifTheSameAudio = false;
			}

			showAudioNameAndAlbum(mModel.getName(), mModel.getImg());

		}
	}

	@Override
	public void showAudioNameAndAlbum(String name, String album) {
		audioName = name;
		((TextView) findViewById(R.id.TV_title)).setText(name);
		ImageLoader.getInstance()
				.displayImage(album, IV_album, FandouApplication.OPTIONS);
	}

	@Override
	public void showOnLoadAudioSuccessFeature() {
		isNotifyReadStatusChanged = true;
	}

	@Override
	public void showOnLoadAudioFailFeature() {
		// A failed load also blocks the play-bar update and disables play, previous and next, so
		// none of them can drive the binder.
		isNotifyReadStatusChanged = false;
		CHK_play.setEnabled(false);
		findViewById(R.id.IV_previous).setEnabled(false);
		findViewById(R.id.IV_next).setEnabled(false);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			playStatus = "AUDIO_STATUS_PLAY";
			// Each loading branch sets isInitconfig first, so every later check skips loading and
			// falls through to restart.
			if (!isInitconfig
					&& (mode.equals("AUDIO_MODE_SCAN") || mode
							.equals("AUDIO_MODE_RAMDON"))) {
				isInitconfig = true;
				mPresenter.getAudioAndPlay(content);
			} else if (!isInitconfig
					&& mode.equals("AUDIO_MODE_ITEM")
					&& !ifTheSameAudio) {
				isInitconfig = true;
				// The binder takes this item's name and album only once it is played.
				mBinder.setName(audioName);
				mBinder.setAlbum(((ReadHistoryModel) (getIntent()
						.getSerializableExtra("EXTRA"))).getImg());
				String bid = ((ReadHistoryModel) (getIntent()
						.getSerializableExtra("EXTRA")))
						.getBid();
				String xmlymp3 = ((ReadHistoryModel) (getIntent()
						.getSerializableExtra("EXTRA")))
						.getXmlymp3();
				mPresenter.getAudioByBidAndPlay(bid, xmlymp3);
			} else if (!isInitconfig
					&& mode.equals("AUDIO_MODE_ISBN")) {
				isInitconfig = true;
				mPresenter.getAudioByISBN(content);
				mPresenter.write2DataBase();
			} else {
				mBinder.restart();
			}
		} else {
			// Unchecking always pauses, and playStatus keeps the stopped state so the play bar
			// receives it at exit.
			playStatus = "AUDIO_STATUS_STOP";
			mBinder.pause();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Notifying here, before the key is handled further, makes the later call from
			// onDestroy return at once through isNotified.
			notifyPlayBarStatusChange();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void notifyPlayBarStatusChange() {
		// Once only: leaving by back or the icons notifies before finish, and onDestroy follows.
		if (isNotified) {
			return;
		}
		isNotified = true;
		// Only the play-bar message depends on this flag; the read-history message below is posted
		// on every first exit.
		if (isNotifyReadStatusChanged) {
			/* 更改PlayBar的播放状态 */
			String[] msg = { playStatus, audioName };
			QueueManager.getInstance().registerMessage(
					new Message("MESSAGE_READSTATUS_AUDIO", msg));
		}
		//更新阅读历史
		QueueManager.getInstance().registerMessage(new Message("MESSAGE_NOTIFY_BOOKCASE_READHISTORY", null));
		NotifyManager.getInstance().notifiyAllFragment();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.IV_minimize:
		case R.id.IV_back:
			notifyPlayBarStatusChange();
			finish();
			break;
		case R.id.IV_previous:
			mBinder.previous();
			break;
		case R.id.IV_next:
			mBinder.next();
			break;
		}
	}

	@Override
	public void onPreviousEnd() {
		showTip("没有了", null);
	}

	@Override
	public void onNextEnd() {
		showTip("已经是最后一首了", null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the listener stops the shared binder from calling back into this destroyed
		// activity.
		mBinder.setOnAudioEndListener(null);
		// Covers exits that bypassed the back key and the icons; if those already notified,
		// isNotified makes this call return at once.
		notifyPlayBarStatusChange();
	}
}
