/*
 * Defines the SQLite schema of fandoudb.db at version 1: reading history keyed by bid, search
 * history keyed by name, and a collection keyed by cateId, with every column VARCHAR.
 */
package com.velnoro.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FandouDataBase extends SQLiteOpenHelper{

	private final String SQL_READHISTORY = "CREATE TABLE readhistory(bid VARCHAR PRIMARY KEY ,img VARCHAR,name VARCHAR,xmlymp3 VARCHAR)";
	private final String SQL_SEARCHHISTORY = "CREATE TABLE searchhistory(name VARCHAR PRIMARY KEY)";
	private final String SQL_COLLECTION = "CREATE TABLE collection(cateId VARCHAR PRIMARY KEY,name VARCHAR,cover VARCHAR,content VARCHAR,author VARCHAR,fraction VARCHAR,star VARCHAR,price VARCHAR)";
	
	public FandouDataBase( Context context) {
		super(context, "fandoudb.db", null, 1);
	}

	/**
	 * Runs only when the database file does not yet exist, creating all three tables in one pass.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_READHISTORY);
		db.execSQL(SQL_SEARCHHISTORY);
		db.execSQL(SQL_COLLECTION);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
