/*
 * Tip dialog listener that closes the given view through finishSelf when the dialog is dismissed
 * and when any option is clicked, whatever the option value.
 */
package com.velnoro.listener;

import com.velnoro.view.TipDialog;
import com.velnoro.viewinterface.BaseInterface;

/**
 * 提示框点击或消失后关闭当前页面
 */
public class DefaultFinishTipDialogListener implements TipDialog.onActionClickListener {

	private BaseInterface mView;

	public DefaultFinishTipDialogListener(BaseInterface mView) {
		super();
		this.mView = mView;
	}

	@Override
	public void onDismissAction() {
		mView.finishSelf();
	}

	@Override
	public void onClickAction(int option) {
		mView.finishSelf();
	}

}
