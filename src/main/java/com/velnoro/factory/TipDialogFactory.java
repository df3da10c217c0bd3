/*
 * Static helpers that build a TipDialog, either plain or with its extra component already shown
 * when it is returned.
 */
package com.velnoro.factory;

import android.content.Context;

import com.velnoro.view.TipDialog;

/**
 * 提示对话框工厂
 */
public class TipDialogFactory {

	/**
	 * 只有一个按钮（tag 0）的提示框
	 */
	public static TipDialog createSimpleDialog(Context context) {
		return new TipDialog(context);
	}

	/**
	 * 显示额外按钮（tag 1）的提示框
	 */
	public static TipDialog createExtraDialog(Context context) {
		TipDialog dialog = new TipDialog(context);
		dialog.showExtraCompontent();
		return dialog;
	}

}
