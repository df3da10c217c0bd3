/*
 * Hosts the main screen: five tab views switch among five fragments that share one container, and
 * the activity stays bound to the media playback service for its lifetime. All fragments are added
 * once in onCreate with only home visible; switching hides the current one and shows the target,
 * so each keeps its state. Four tabs carry a highlighted icon and text colour, tracked through
 * curSelectedView and reset by clearTag. The activity also registers itself and the playback
 * binder with QueueManager, and in onTrigger reacts to a queued message that asks it to open the
 * bookcase tab.
 */
package com.velnoro.velnoro;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnoro.activity.BaseActivity;
import com.velnoro.db.DataBaseManager;
import com.velnoro.fragment.BookCaseFragment;
import com.velnoro.fragment.BookShopFragment;
import com.velnoro.fragment.HomeFragment;
import com.velnoro.fragment.MeFragment;
import com.velnoro.fragment.ReadFragment;
import com.velnoro.queue.Message;
import com.velnoro.queue.NotifyManager;
import com.velnoro.queue.QueueManager;
import com.velnoro.service.MediaPlayService;
import com.velnoro.service.TagBinder;
import com.velnoro.util.SimpleAsyncTask;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * <ul>
 * IBaseActivity
 * <li>{@link #onClick(android.view.View) 判定控件所属的碎片类型}</li>
 * <li>{@link #onTrigger() 碎片类型判定完成之后的方法，转换为指定的碎片界面}</li>
 * </ul>
 */
@SuppressLint("NewApi")
public class MainActivity extends BaseActivity implements View.OnClickListener {

	private Fragment homeFragment;
	private Fragment bookshopFragment;
	private Fragment readFragment;
	private Fragment bookcaseFragment;
	private Fragment meFragment;

	private Fragment curFragment;

	private MediaPlayerConnection mMediaPlayerConnection;

	private ViewGroup V_home;
	private ViewGroup V_bookshop;
	private ViewGroup V_play;
	private ViewGroup V_bookcase;
	private ViewGroup V_me;

	/**
	 * After onCreate this is never null and is only ever the home, bookshop, bookcase or me view,
	 * because the play tab does not set it.
	 */
	private ViewGroup curSelectedView;

	private final String SELECETED_FONT_COLOR = "#ff7d48";
	private final String UNSELECETED_FONT_COLOR = "#000000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fragments saved by a destroyed instance are not restored: the five below are always
		// added anew, with home shown.
		super.onCreate(null);
		setContentView(R.layout.activity_main);
		QueueManager.getInstance().registerActivity(this);

		V_home = (ViewGroup) findViewById(R.id.v_home);
		V_bookshop = (ViewGroup) findViewById(R.id.v_bookshop);
		V_play = (ViewGroup) findViewById(R.id.v_play);
		V_bookcase = (ViewGroup) findViewById(R.id.v_bookcase);
		V_me = (ViewGroup) findViewById(R.id.v_me);

		V_home.setOnClickListener(this);
		V_bookshop.setOnClickListener(this);
		V_play.setOnClickListener(this);
		V_bookcase.setOnClickListener(this);
		V_me.setOnClickListener(this);

		curSelectedView = V_home;

		homeFragment = new HomeFragment();
		bookshopFragment = new BookShopFragment();
		readFragment = new ReadFragment();
		bookcaseFragment = new BookCaseFragment();
		meFragment = new MeFragment();

		curFragment = homeFragment;

		// One transaction adds all five fragments to the same container and hides all but home,
		// matching the initial curFragment and curSelectedView.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.v_content, homeFragment)
				.add(R.id.v_content, bookshopFragment).hide(bookshopFragment)
				.add(R.id.v_content, readFragment).hide(readFragment)
				.add(R.id.v_content, bookcaseFragment).hide(bookcaseFragment)
				.add(R.id.v_content, meFragment).hide(meFragment).commit();

		/**
		 * 启动音频播放的service
		 */
		mMediaPlayerConnection = new MediaPlayerConnection();
		// The binder arrives later through MediaPlayerConnection, not before this method returns.
		bindService(new Intent(this, MediaPlayService.class),
				mMediaPlayerConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	/**
	 * 界面跳转的处理过程
	 */
	public void onTrigger() {
		// Consumes a queued request to open the bookcase: the current tab's highlight is cleared,
		// the bookcase tab is shown, and a new message is registered before notifiyAllFragment so
		// the fragments can find it when notified; the original message is removed last.
		Message msg = QueueManager.getInstance().getMessageByTag(
				"TAG_MSG_2OWNBOOK_ACTIVITY");
		if (msg != null) {
			clearTag();
			toBookCaseFragment();
			QueueManager.getInstance().registerMessage(
					new Message("MESSAGE_2OWNBOOK_FRAG", null));
			NotifyManager.getInstance().notifiyAllFragment();

			QueueManager.getInstance().unRegisterMessage(msg);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.e("tag", "MainActivity onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("tag", "MainActivity onResume");
	}

	/**
	 * Does nothing when to is already shown; otherwise it hides the current fragment and shows to,
	 * adding it to v_content first if it is not yet added.
	 */
	private void switchFragment(Fragment to) {
		if (curFragment != to) {

			if (to.isAdded()) {
				getSupportFragmentManager().beginTransaction()
						.hide(curFragment).show(to).commit();
			} else {
				getSupportFragmentManager().beginTransaction()
						.hide(curFragment).add(R.id.v_content, to).commit();
			}

			curFragment = to;
		}
	}

	/**
	 * 判定提交的是哪一个控件进行了界面切换事件
	 */
	@Override
	public void onClick(View v) {
		// The old highlight is cleared only when a different tab is tapped; tapping the selected
		// tab again just re-applies its own highlight.
		if (curSelectedView != null && v != curSelectedView) {
			clearTag();
		}
		switch (v.getId()) {
		case R.id.v_home:
			toHomeFragment();
			break;
		case R.id.v_bookshop:
			toBookShopFragment();
			break;
		case R.id.v_bookcase:
			toBookCaseFragment();
			break;
		case R.id.v_me:
			toMeFragment();
			break;
		case R.id.v_play:
			toReadFragment();
			break;
		default:
		}

	}

	private void toMeFragment() {

		switchFragment(meFragment);

		curSelectedView = V_me;

		// Each tab view holds its icon as child 0 and its label as child 1; these casts depend on
		// that layout.
		ImageView iv = (ImageView) V_me.getChildAt(0);
		iv.setImageResource(R.drawable.is_me);
		TextView tv = (TextView) V_me.getChildAt(1);
		tv.setTextColor(Color.parseColor(SELECETED_FONT_COLOR));
	}

	private void toBookCaseFragment() {

		switchFragment(bookcaseFragment);

		curSelectedView = V_bookcase;

		ImageView iv = (ImageView) V_bookcase.getChildAt(0);
		iv.setImageResource(R.drawable.is_bookcase);
		TextView tv = (TextView) V_bookcase.getChildAt(1);
		tv.setTextColor(Color.parseColor(SELECETED_FONT_COLOR));
	}

	/**
	 * Unlike the other tabs, the play tab neither changes curSelectedView nor gets a highlight, so
	 * once the previous tab is cleared no tab looks selected, and a later clearTag acts on that
	 * previous tab again.
	 */
	private void toReadFragment() {
		switchFragment(readFragment);
	}

	private void toBookShopFragment() {

		switchFragment(bookshopFragment);

		curSelectedView = V_bookshop;

		ImageView iv = (ImageView) V_bookshop.getChildAt(0);
		iv.setImageResource(R.drawable.is_bookshop);
		TextView tv = (TextView) V_bookshop.getChildAt(1);
		tv.setTextColor(Color.parseColor(SELECETED_FONT_COLOR));
	}

	private void toHomeFragment() {

		switchFragment(homeFragment);

		curSelectedView = V_home;

		ImageView iv = (ImageView) V_home.getChildAt(0);
		iv.setImageResource(R.drawable.is_home);
		TextView tv = (TextView) V_home.getChildAt(1);
		tv.setTextColor(Color.parseColor(SELECETED_FONT_COLOR));
	}

	/**
	 * Resets curSelectedView's label to black and its icon to the unselected drawable; callers run
	 * it before the to...Fragment method reassigns curSelectedView.
	 */
	private void clearTag() {

		TextView tag = (TextView) curSelectedView.getChildAt(1);
		tag.setTextColor(Color.parseColor(UNSELECETED_FONT_COLOR));

		if (curSelectedView == V_home) {
			ImageView home = (ImageView) curSelectedView.getChildAt(0);
			home.setImageResource(R.drawable.no_home);
		} else if (curSelectedView == V_bookshop) {
			ImageView bookshop = (ImageView) curSelectedView.getChildAt(0);
			bookshop.setImageResource(R.drawable.no_bookshop);
		} else if (curSelectedView == V_bookcase) {
			ImageView bookcase = (ImageView) curSelectedView.getChildAt(0);
			bookcase.setImageResource(R.drawable.no_bookcase);
		} else if (curSelectedView == V_me) {
			ImageView me = (ImageView) curSelectedView.getChildAt(0);
			me.setImageResource(R.drawable.no_me);
		}

	}

	private class MediaPlayerConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast holds only if MediaPlayService returns a MediaPlayerBinder from onBind; the
			// binder is stored in QueueManager under a string tag for later lookup.
			MediaPlayService.MediaPlayerBinder mBinder = (MediaPlayService.MediaPlayerBinder) service;
			QueueManager.getInstance()
					.registerBinder(
							new TagBinder("TAG_BINDER_MEDIAPLAYBINDER",
									mBinder));
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases what onCreate set up: unbinds the service, unregisters the activity, cancels
		// every SimpleAsyncTask still in QueueManager's stack, drops decoded images from memory
		// while keeping the disk cache, and closes the shared database helper.
		unbindService(mMediaPlayerConnection);
		QueueManager.getInstance().unRegisterActivity(this);
		List<SimpleAsyncTask> taskList = QueueManager.getInstance()
				.getSimpleAsyncTaskStack();
		for (SimpleAsyncTask task : taskList) {
			task.cancel();
		}
		ImageLoader.getInstance().clearMemoryCache();
		DataBaseManager.getInstance().DBclose();
	}

}
