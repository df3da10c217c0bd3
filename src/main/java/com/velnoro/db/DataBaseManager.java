/*
 * Wraps one FandouDataBase helper in an eagerly created singleton and offers insert, delete and a
 * dump of a whole table as a JSON-like string. The instance is built when the class is first
 * loaded and reads FandouApplication.ApplicationContext then, so the first use of DataBaseManager
 * has to come after the application's onCreate.
 */
package com.velnoro.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONObject;

import com.velnoro.application.FandouApplication;

public class DataBaseManager {
	private static final DataBaseManager instance = new DataBaseManager();

	private FandouDataBase mDataBase;

	private DataBaseManager() {
		mDataBase = new FandouDataBase(FandouApplication.ApplicationContext);

	}

	public static DataBaseManager getInstance() {
		return instance;
	}

	/**
	 * SQLiteDatabase.insert returns -1 on failure, for example when a row repeats a primary key in
	 * one of FandouDataBase's tables, so false means nothing was written.
	 */
	public boolean insert(String table, ContentValues contentValues) {
		SQLiteDatabase database = mDataBase.getWritableDatabase();
		int rowId = (int) database.insert(table, null, contentValues);
		if (rowId != -1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns every row as a JSON-style array in which each value is a quoted string, or null for
	 * a null column. An empty table gives an empty string, not "[]".
	 */
	public String queryAll(String table) {
		SQLiteDatabase database = mDataBase.getReadableDatabase();

		Cursor cursor = database.query(table, null, null, null, null, null,
				null);

		String[] columnNames = cursor.getColumnNames();

		if (cursor.getCount() != 0) {
			StringBuilder sb = new StringBuilder("");

			sb.append("[{");

			while (cursor.moveToNext()) {

				for (int i = 0; i < columnNames.length; i++) {
					String temp = cursor.getString(cursor
							.getColumnIndex(columnNames[i]));
					sb.append("\"" + columnNames[i] + "\":" + (temp == null ? "null" : JSONObject.quote(temp)));
					if (i == columnNames.length - 1) {
						sb.append("},{");
					} else {
						sb.append(",");
					}
				}
			}

			cursor.close();
			// Every row ends by appending "},{"; cutting the last three characters drops that
			// trailing separator and "}]" closes the array, so a single row with column name = x
			// yields [{"name":"x"}].
			sb.replace(sb.length() - 3, sb.length(), "");
			sb.append("}]");

			return sb.toString();
		}
		cursor.close();
		return "";
	}

	public void DBclose() {
		mDataBase.close();
	}

	public void deleteAll(String table) {
		SQLiteDatabase database = mDataBase.getWritableDatabase();
		database.delete(table, null, null);
	}

	public void delete(String table, String whereCause, String[] params) {
		SQLiteDatabase database = mDataBase.getWritableDatabase();
		database.delete(table, whereCause, params);
	}

}
