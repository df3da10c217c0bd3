package com.velnoro.viewinterface;

import com.velnoro.view.TipDialog;

/**
 * 基本的UI接口
 */
public interface BaseInterface
{
	void loading();
	void loadingNoCancel();
	void endLoading();
	void finishSelf();
	void showSimpleTip(String tip, String actionName, TipDialog.onActionClickListener mListener);
	void showExtraTip(String tip, String actionName, String extraName, TipDialog.onActionClickListener mListener);
	void showSeriousTip(String tip, String actionName, TipDialog.onActionClickListener mListener);
	/**
	 * Deprecated. The show*Tip methods above take explicit action names instead.
	 */
	@Deprecated
	void showTip(String tip, TipDialog.onActionClickListener mListener);
	@Deprecated
	void showTip(String tip, String actionName, TipDialog.onActionClickListener mListener);
	void showEmptyPage(String tip);
	void hideEmptyPage();
}
