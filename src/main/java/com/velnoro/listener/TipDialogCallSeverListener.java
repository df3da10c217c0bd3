/*
 * Acts as a tip dialog's action handler that starts a phone call to a fixed number through the
 * static application context, while dismissing does nothing. FLAG_ACTIVITY_NEW_TASK is set because
 * Android requires it when an activity is started from outside an activity context.
 */
package com.velnoro.listener;

import android.content.Intent;
import android.net.Uri;

import com.velnoro.application.FandouApplication;
import com.velnoro.view.TipDialog;

public class TipDialogCallSeverListener implements TipDialog.onActionClickListener{
	
	public TipDialogCallSeverListener() {
		super();
	}
	
	@Override
	public void onClickAction(int label) {
		Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+"55501234"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		FandouApplication.ApplicationContext.startActivity(intent);
	}

	@Override
	public void onDismissAction() {
		
	}

}
