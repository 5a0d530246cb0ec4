/*
 * Opens the memo database through SQLiteOpenHelper, which calls onCreate to build the memo table
 * from DbMemoTable.CREATE when the database does not exist yet; onUpgrade leaves the schema as it
 * is.
 */
package com.calvitor.memoit.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper 
{
	public DbHelper(Context context, String name, CursorFactory factory, int version) 
	{
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		db.execSQL(DbMemoTable.CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		// Version 100 is the only schema, so there is nothing to migrate.
	}
}
