/*
 * Shared base for the app's screens. On creation it hides the title bar, sets an entry transition,
 * and builds two tip dialogs and a loading view, which the BaseInterface methods later drive.
 * Touch dispatch hides the soft keyboard when a press lands outside the focused EditText, and
 * every resume forces portrait orientation. Subclasses call configSideBar and configToolsView
 * after setContentView, since those look up views in the inflated layout. onPause copies the
 * shared QueueManager task stack into tasksAtPause, and onDestroy cancels that copy before
 * recycling the loading view.
 */
package com.velnoro.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnoro.application.FandouApplication;
import com.velnoro.factory.TipDialogFactory;
import com.velnoro.queue.QueueManager;
import com.velnoro.util.SimpleAsyncTask;
import com.velnoro.view.LoadingView;
import com.velnoro.view.TipDialog;
import com.velnoro.view.TipDialog.onActionClickListener;
import com.velnoro.viewinterface.BaseInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类Activity，初始化操作，菜单条触发，软件盘监听等功能
 */
public class BaseActivity extends FragmentActivity implements
		OnDismissListener,BaseInterface {

	/**
	 * Single-button dialog reused by both showTip methods, showSimpleTip and showSeriousTip; each
	 * call replaces its action name and listener.
	 */
	protected TipDialog mTipDialog;
	/**
	 * Two-button dialog, used only by showExtraTip.
	 */
	protected TipDialog mExtraDialog;
	protected LoadingView mLoadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
		overridePendingTransition(2130968584, 0); // 画面切换效果
		// The dialogs and loading view are built here, so every BaseInterface method that uses
		// them needs super.onCreate to have run first.
		mTipDialog = TipDialogFactory.createSimpleDialog(this);
		mExtraDialog = TipDialogFactory.createExtraDialog(this);
		mLoadingView = new LoadingView(this);
		
	}


	/**
	 * 点击软件盘以外的地方，隐藏软件盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the press-down event is checked, so a drag that starts inside the field and ends
		// outside it keeps the keyboard open.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				// v cannot be null here, because isShouldHideInput returns false for a null view.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		}
		// The event is always passed on, so hiding the keyboard never consumes the touch.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 *是否应该隐藏软件盘
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		// If the focused view is not an EditText, or nothing has focus, the keyboard is never
		// hidden.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// The field's bounds are taken in window coordinates and compared directly with the
			// event position.
			v.getLocationInWindow(leftTop);
			int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			// The bounds are strict. For a field spanning x 100 to 300, a touch at x 100 counts as
			// outside and hides the keyboard, while x 150 keeps it.
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		} else
			return false;
	}
	@Override
	protected void onResume() {
		// Set before super.onResume, so each screen is locked to portrait every time it comes back
		// to the foreground.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onResume();

		
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * 配置菜单条
	 * @param title 标题
	 * @param pre 前一界面标题
	 */
	protected void configSideBar(String title, String pre) {

		// A null previous title becomes empty text.
		pre = pre == null ? "" : pre;
		((ImageView) findViewById(2131100065))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The back icon and the previous-title text both just close the screen.
						finish();
					}

				});
		((TextView) findViewById(2131100066)).setText(title);
		((TextView) findViewById(2131100069)).setText(pre);
		((TextView) findViewById(2131100069))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
					
						finish();
					}

				});

	}

	protected void configToolsView(String toolName, OnClickListener mListener) {
		// The tool view is made visible on each call, and its clicks go straight to the caller's
		// listener.
		findViewById(2131100068).setVisibility(View.VISIBLE);
		((TextView) findViewById(2131100068)).setText(toolName);
		((TextView) findViewById(2131100068)).setOnClickListener(mListener);

	}

	/**
	 * 显示空列表页面
	 * @param tip
	 */
	@Override
	public void showEmptyPage(String tip) {
		// The container is shown and its text set; hideEmptyPage hides only the container, so the
		// last tip text stays in place.
		findViewById(2131100046).setVisibility(View.VISIBLE);
		((TextView) findViewById(2131100047)).setText(tip);
	}

	/**
	 * 隐藏空列表页面
	 */
	@Override
	public void hideEmptyPage() {
		findViewById(2131100046).setVisibility(View.GONE);
	}

	/**
	 * 载入动画
	 */
	@Override
	public void loading() {
		mLoadingView.loading();
	}

	/**
	 * 结束动画
	 */
	@Override
	public void endLoading() {
		mLoadingView.endloading();

	}


	/**
	 * 触发器回调，便于子类拓展
	 */
	public void onTrigger() {

	}




	/**
	 * 判断是否登陆
	 * @return
	 */
	protected boolean isLogin() {
		// Login state is only whether the application-wide account field is set.
		return FandouApplication.account != null ? true : false;
	}

	/**
	 * 跳至登陆页面
	 */
	protected void toLogInIntent() {
		startActivity(new Intent(this, LoginActivity.class));
	}


	/**
	 * Does nothing here; subclasses may override it.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {

	}

	/**
	 * 界面暂停时还未完成的请求。之后发出的请求属于回到前台的界面，销毁本界面时不取消
	 */
	private List<SimpleAsyncTask> tasksAtPause;

	@Override
	protected void onPause() {
		super.onPause();
		List<SimpleAsyncTask> taskStack = QueueManager.getInstance()
				.getSimpleAsyncTaskStack();
		// A new ArrayList is made so later pushes to the shared stack do not change this copy. A
		// null stack leaves tasksAtPause null, which onDestroy treats as never paused.
		tasksAtPause = taskStack == null ? null : new ArrayList<SimpleAsyncTask>(taskStack);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancels the tasks in the shared QueueManager stack that were pending when this screen
		// was paused (all of them if it never was), whichever screen pushed them.
		List<SimpleAsyncTask> taskStack = tasksAtPause != null ? tasksAtPause : QueueManager.getInstance()
				.getSimpleAsyncTaskStack();
		if (null != taskStack && taskStack.size() > 0) {
			for (SimpleAsyncTask task : taskStack) {
				task.cancel();
			}
		}
		mLoadingView.recycle();
	}

	@Override
	public void showTip(String tip, onActionClickListener mListener) {
		mTipDialog.show(tip);
		mTipDialog.setActionName("确定");
		mTipDialog.setOnActionClickListener(mListener);
		
	}

	@Override
	public void showSimpleTip(String defaultName,String tip, onActionClickListener mListener) {
		// Delegates to the three-argument showTip, so the caller's label replaces the default one.
		showTip(defaultName,tip,mListener);
		
	}

	@Override
	public void showExtraTip(String defaultName,String extraName,String tip,
			onActionClickListener mListener) {
		// Both button labels and the listener are set before the dialog is shown with the tip
		// text.
		mExtraDialog.setActionName(defaultName,extraName);
		mExtraDialog.setOnActionClickListener(mListener);
		mExtraDialog.show(tip);
		
	}

	@Override
	public void showTip(String actionName, String tip,
			onActionClickListener mListener) {
		mTipDialog.setActionName(actionName);
		mTipDialog.setOnActionClickListener(mListener);
		mTipDialog.show(tip);	
	}

	@Override
	public void finishSelf() {
		finish();
	}

	@Override
	public void showSeriousTip(String defaultName, String tip,
			onActionClickListener mListener) {
		// Uses the dialog's serious variant, with the same single action button as the plain tip.
		mTipDialog.showSeriousTip(tip);	
		mTipDialog.setActionName(defaultName);
		mTipDialog.setOnActionClickListener(mListener);
		
	}

	@Override
	public void loadingNoCancel() {
		mLoadingView.loadingNoCancel();
		
	}




}
