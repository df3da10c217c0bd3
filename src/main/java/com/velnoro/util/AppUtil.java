/*
 * Static helpers built on the application context stored in FandouApplication. One returns a file
 * location under the external cache. The others return the version code and name from a single
 * PackageInfo lookup, where a failed lookup gives 0 or an empty string.
 */
package com.velnoro.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.velnoro.application.FandouApplication;

import java.io.File;

public class AppUtil {

	/**
	 * 外部缓存目录下的文件，目录不存在时先创建
	 * @param dirName 缓存目录下的子目录
	 * @param fileName 文件名
	 */
	public static File getExterlCachePath(String dirName, String fileName) {
		// Example: dirName apk and fileName a.apk give the external cache directory followed by
		// apk/a.apk.
		File dir = new File(FandouApplication.ApplicationContext.getExternalCacheDir(), dirName);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, fileName);
	}

	/**
	 * 当前版本号（versionCode），读取失败时返回 0
	 */
	public static int getApplicationVersion() {
		PackageInfo info = getPackageInfo();
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * 当前版本名（versionName），读取失败时返回空字符串
	 */
	public static String getApplicationVersionName() {
		PackageInfo info = getPackageInfo();
		return info == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo() {
		Context context = FandouApplication.ApplicationContext;
		try {
			// Flag 0 requests only the basic package info, which is all the version getters need.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

}
