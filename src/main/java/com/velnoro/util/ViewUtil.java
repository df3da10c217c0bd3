/*
 * Static helpers that read screen size and density from the application context's display metrics,
 * estimate how far a list with equal row heights has scrolled, and change an activity window's
 * alpha.
 */
package com.velnoro.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.velnoro.application.FandouApplication;

public class ViewUtil {

	private static DisplayMetrics getDisplayMetrics() {
		return FandouApplication.ApplicationContext.getResources().getDisplayMetrics();
	}

	/** 屏幕宽度(px) */
	public static int getScreenWidth() {
		return getDisplayMetrics().widthPixels;
	}

	/** 屏幕高度(px) */
	public static int getScreenHeight() {
		return getDisplayMetrics().heightPixels;
	}

	/** 屏幕密度，取整（例如 xxhdpi 为 3） */
	public static int getDensity() {
		// Rounds the density factor to a whole number, e.g. 2.625 becomes 3 and 1.5 becomes 2.
		return Math.round(getDisplayMetrics().density);
	}

	/**
	 * 列表已滚动的距离(px)，假定每行高度相同
	 * @param firstChild 列表第一个可见的子视图
	 * @param firstVisiblePosition 第一个可见行的位置
	 */
	public static int getListViewScrollY(View firstChild, int firstVisiblePosition) {
		// Counts every row above the first visible one as a full row of the first child's height,
		// then adds the part of that child hidden above the top; e.g. position 3, height 100, top
		// -40 gives 40 + 300 = 340.
		return -firstChild.getTop() + firstVisiblePosition * firstChild.getHeight();
	}

	/**
	 * 设置窗口透明度，弹窗显示时变暗，消失时恢复为 1.0
	 */
	public static void setWindowAlpha(Activity activity, float alpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		// Setting the attributes back on the window is what applies the changed alpha.
		activity.getWindow().setAttributes(lp);
	}

}
