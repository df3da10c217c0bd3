/*
 * Resets the given activity's window alpha to 1.0 when a PopupWindow closes, so a window dimmed
 * while the popup was open becomes fully opaque again.
 */
package com.velnoro.listener;

import android.app.Activity;
import android.widget.PopupWindow;

import com.velnoro.util.ViewUtil;

public class DefaultOnDismissListener implements PopupWindow.OnDismissListener {
	
	private Activity activity;
	private final float alpha = 1.0f;
	
	public DefaultOnDismissListener(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		ViewUtil.setWindowAlpha(activity, alpha);
	}
	
}
