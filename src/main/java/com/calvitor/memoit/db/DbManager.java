/*
 * Process-wide holder of one writable SQLite database for the memo table, created lazily by
 * getInstance and opened through DbHelper in the constructor. Every query orders rows by id
 * descending, so newer inserts come first. insert and update stamp the current time, and they
 * write the image column only when an image is given.
 */
package com.calvitor.memoit.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DbManager 
{
	private SQLiteDatabase db;
	
	private Context mContext;
	
	private DbHelper dbHelper;
	
	private static DbManager dbManager = null;
	
	public static DbManager getInstance(Context context)
	{
		if(dbManager == null)
			dbManager = new DbManager(context);
		
		return dbManager;
	}
	
	private DbManager(Context context) 
	{
		// The first caller's context is kept for the life of the instance, and later callers'
		// contexts are ignored.
		mContext = context;
		
		dbHelper = new DbHelper(mContext, 
								"memoit.db", null, 
								100);
		
		db = dbHelper.getWritableDatabase();
	}
	
	public void close()
	{
		db.close();
		
		dbHelper = null;
		dbManager = null;
	}
	
	public long insert(String memo, int fontSize, int background, byte[] image)
	{
		ContentValues val = new ContentValues();
		val.put(DbMemoTable.MEMO, memo);
		val.put(DbMemoTable.FONT_SIZE, fontSize);
		val.put(DbMemoTable.BACKGROUND, background);
		if(image != null )
			val.put(DbMemoTable.IMAGE, image);
		val.put(DbMemoTable.TIME, System.currentTimeMillis());
		
		// Returns the new row id, or -1 if SQLite rejects the insert.
		return db.insert(DbMemoTable.TABLE, null, val);
	}
	
	public Cursor query()
	{
		return db.query(DbMemoTable.TABLE, null, 
						null, null, 
						null, null, 
						DbMemoTable.ID + " DESC");
	}
	
	public Cursor queryByMemo(String memo)
	{
		String where = null;
		String[] whereArgs = null;
		
		if(memo != null && memo.length() > 0)
		{
			where = DbMemoTable.MEMO + " LIKE ?";
			// Wildcards on both sides match the text anywhere in the memo; null or empty returns
			// all rows.
			whereArgs = new String[] { "%" + memo + "%" };
		}
		
		return db.query(DbMemoTable.TABLE, null, 
						where, whereArgs, 
						null, null, 
						DbMemoTable.ID + " DESC");
	}
	
	public Cursor queryById(int _id)
	{
		String where = null;
		
		// A negative id leaves the filter null, so every row is returned.
		if(_id >= 0)
			where = DbMemoTable.ID + " = " + _id;
		
		return db.query(DbMemoTable.TABLE, null, 
						where, null, 
						null, null, 
						DbMemoTable.ID + " DESC");
	}
	
//	주어진키에해당되는메모를갱신한다
	public int update(	int _id, 
					String memo, int fontSize, 
					int background, byte[] image)
	{
		ContentValues val = new ContentValues();
		val.put(DbMemoTable.MEMO, memo);
		val.put(DbMemoTable.FONT_SIZE, fontSize);
		val.put(DbMemoTable.BACKGROUND, background);
		// When image is null, IMAGE is left out of the values, which keeps the stored image
		// unchanged.
		if(image != null )
			val.put(DbMemoTable.IMAGE, image);
		val.put(DbMemoTable.TIME, System.currentTimeMillis());
		
		// Returns the number of rows changed, which is 0 when no memo has that id.
		return db.update(DbMemoTable.TABLE, val, DbMemoTable.ID + " = " + _id, null);
	}
	
	public int delete(int _id)
	{
		return db.delete(DbMemoTable.TABLE, DbMemoTable.ID + " = " + _id, null);
	}

}
