/*
 * Wraps a dialog holding an animated loading image. loading and loadingNoCancel show it and start
 * the frame animation, differing only in whether the back key may cancel it; endloading cancels it
 * and stops the animation.
 */
package com.velnoro.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.velnoro.R;

public class LoadingView {

	private Context mContext;

	private ImageView IV_loading;
	private Dialog mDialog;

	public LoadingView(Context context) {
		mContext = context;
		mDialog = new Dialog(mContext, R.style.comm_dialog);
		mDialog.setContentView(R.layout.loading_layout);
		IV_loading = (ImageView) mDialog.findViewById(R.id.iv_loading);
		mDialog.setCanceledOnTouchOutside(false);
	}

	public void loading() {
		// The isShowing check makes repeated calls harmless, so the animation is not restarted on
		// a visible dialog.
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.setCancelable(true);
			((AnimationDrawable) IV_loading.getDrawable()).start();
			mDialog.show();
		}
	}

	public void loadingNoCancel() {
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.setCancelable(false);
			((AnimationDrawable) IV_loading.getDrawable()).start();
			mDialog.show();
		}
	}

	public void endloading() {
		if (mDialog != null && mDialog.isShowing()) {
			// cancel also dismisses the dialog, so a listener from setOnDismissListener fires
			// here.
			mDialog.cancel();
			((AnimationDrawable) IV_loading.getDrawable()).stop();
		}
	}
	public void setOnDismissListener(DialogInterface.OnDismissListener listener){
		mDialog.setOnDismissListener(listener);
	}

	public void recycle() {
		endloading();
		IV_loading.clearAnimation();
		IV_loading.setImageBitmap(null);
	}

}
