/*
 * Common screen operations that the other view interfaces here extend: loading indicators with or
 * without cancel, closing the screen, tip dialogs whose button actions go to a
 * TipDialog.onActionClickListener, and an empty-page placeholder.
 */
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
	void showSimpleTip(String actionName, String tip, TipDialog.onActionClickListener mListener);
	void showExtraTip(String actionName, String extraName, String tip, TipDialog.onActionClickListener mListener);
	void showSeriousTip(String actionName, String tip, TipDialog.onActionClickListener mListener);
	@Deprecated
	void showTip(String tip, TipDialog.onActionClickListener mListener);
	@Deprecated
	void showTip(String actionName, String tip, TipDialog.onActionClickListener mListener);
	void showEmptyPage(String tip);
	void hideEmptyPage();
}
