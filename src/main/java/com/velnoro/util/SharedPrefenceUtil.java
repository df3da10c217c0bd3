/*
 * Stores and reads string values by key in the app's private "fandou" preferences file through one
 * eagerly created shared instance. Each call reopens the file from
 * FandouApplication.ApplicationContext, so that context must be set before the first call.
 */
package com.velnoro.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.velnoro.application.FandouApplication;

/**
 * 应用的 SharedPreferences 读写
 */
public class SharedPrefenceUtil {

	private static final String NAME = "fandou";

	private static SharedPrefenceUtil instance = new SharedPrefenceUtil();

	private SharedPrefenceUtil() {

	}

	public static SharedPrefenceUtil getInstance() {
		return instance;
	}

	private SharedPreferences getPreferences() {
		return FandouApplication.ApplicationContext.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * @return 保存的值，没有时返回 null
	 */
	public String get(String key) {
		return getPreferences().getString(key, null);
	}

	public void put(String key, String value) {
		// commit writes synchronously on the calling thread, so a get right after put sees the new
		// value.
		getPreferences().edit().putString(key, value).commit();
	}

	public void clear(String key) {
		getPreferences().edit().remove(key).commit();
	}

}
