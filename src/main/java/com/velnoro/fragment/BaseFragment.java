/*
 * Base fragment that builds a one-action tip dialog, a two-action dialog and a loading view in
 * onCreate, and serves every BaseInterface call by passing it to one of them. On pause it copies
 * the shared QueueManager task stack, and on destroy it cancels those tasks and recycles the
 * loading view. onTrigger, showEmptyPage, hideEmptyPage, onDismiss and finishSelf do nothing here;
 * BookCaseFragment overrides onTrigger. Login state is read from the static account on
 * FandouApplication.
 */
package com.velnoro.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.velnoro.activity.LoginActivity;
import com.velnoro.application.FandouApplication;
import com.velnoro.factory.TipDialogFactory;
import com.velnoro.queue.QueueManager;
import com.velnoro.util.SimpleAsyncTask;
import com.velnoro.view.LoadingView;
import com.velnoro.view.TipDialog;
import com.velnoro.viewinterface.BaseInterface;

import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends Fragment implements DialogInterface.OnDismissListener, BaseInterface {

	/**
	 * mTipDialog serves showTip, showSimpleTip and showSeriousTip, and mExtraDialog serves
	 * showExtraTip; all three fields stay null until onCreate runs, so none of the show or loading
	 * methods may be called before it.
	 */
	protected	TipDialog mTipDialog;
	protected	TipDialog	mExtraDialog;
	protected	LoadingView mLoadingView;
		
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTipDialog=TipDialogFactory.createSimpleDialog(getContext());
		mExtraDialog=TipDialogFactory.createExtraDialog(getContext());
		mLoadingView=new LoadingView(getContext());
		// The loading view reports its dismissal to this fragment's onDismiss, which is empty
		// here.
		mLoadingView.setOnDismissListener(this);
	}
	
	public void onTrigger(){
		
	}
	
	@Override
	public void loading() {
		mLoadingView.loading();
	}

	@Override
	public void endLoading() {
		mLoadingView.endloading();
	}
	
	
	/** 是否登录 */
	protected boolean isLogin(){
		// A user counts as logged in exactly when the static account is non-null.
		return FandouApplication.account!=null;
	}
	

	/** 锁定loading toast*/
	@Override
	public void loadingNoCancel(){
		mLoadingView.loadingNoCancel();
	}

	@Override
	public void showTip(String tip, TipDialog.onActionClickListener mListener) {
		// Shows the text first and then attaches the listener, keeping whatever action name the
		// dialog already had.
		mTipDialog.show(tip);
		mTipDialog.setOnActionClickListener(mListener);
	}

	@Override
	public void showTip(String actionName,String tip, TipDialog.onActionClickListener mListener) {
		mTipDialog.setActionName(actionName);
		mTipDialog.setOnActionClickListener(mListener);
		mTipDialog.show(tip);
	}

	@Override
	public void showSimpleTip(String defaultName, String tip,	TipDialog.onActionClickListener mListener) {
		// Same as the three-argument showTip, using defaultName as the action name.
		showTip(defaultName, tip, mListener);
	}
	

	@Override
	public void showExtraTip(String defaultName, String extraName, String tip, TipDialog.onActionClickListener mListener) {
		// Sets both button labels on the two-action dialog before it is shown.
		mExtraDialog.setActionName(defaultName, extraName);
		mExtraDialog.setOnActionClickListener(mListener);
		mExtraDialog.show(tip);
	}



	@Override
	public void showSeriousTip(String defaultName, String tip, TipDialog.onActionClickListener mListener) {
		mTipDialog.showSeriousTip(tip);
		mTipDialog.setActionName(defaultName);
		mTipDialog.setOnActionClickListener(mListener);
	}

	@Override
	public void showEmptyPage(String tip) {
		
	}

	@Override
	public void hideEmptyPage() {
	
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		
	}

	/**
	 * 碎片暂停时还未完成的请求。之后发出的请求属于回到前台的界面，销毁本碎片时不取消
	 */
	private List<SimpleAsyncTask> tasksAtPause;

	@Override
	public void onPause() {
		super.onPause();
		List<SimpleAsyncTask> taskStack=QueueManager.getInstance().getSimpleAsyncTaskStack();
		// Copies the stack so requests pushed after this pause are not in the list; a null stack
		// stays null, and onDestroy then falls back to the live stack.
		tasksAtPause=taskStack==null?null:new ArrayList<SimpleAsyncTask>(taskStack);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the tasks in the shared QueueManager stack that were pending when this fragment
		// was paused (all of them if it never was), whichever screen pushed them. A null or empty
		// stack is skipped.
		List<SimpleAsyncTask> taskStack=tasksAtPause!=null?tasksAtPause:QueueManager.getInstance().getSimpleAsyncTaskStack();
		if(taskStack!=null&&taskStack.size()>0){
			for(SimpleAsyncTask task:taskStack){
				task.cancel();
			}
		}
		// Recycled after the tasks are cancelled.
		mLoadingView.recycle();
	}


	@Override
	public void finishSelf(){
		
	}
	
	
	/** 跳转到登录界面 */
	protected void toLogInIntent(){
		// Opens LoginActivity from the hosting activity.
		startActivity(new Intent(getActivity(), LoginActivity.class));
	}
	
}
