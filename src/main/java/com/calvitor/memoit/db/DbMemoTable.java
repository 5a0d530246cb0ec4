/*
 * Names of the memo table and its columns, plus the SQL that creates the table; DbManager builds
 * all its queries from these names.
 */
package com.calvitor.memoit.db;

public class DbMemoTable 
{
	//	기본일람표
	public static final String TABLE = "memo";
	public static final String ID = "_id";
	public static final String MEMO = "_memo";
	public static final String BACKGROUND = "_background";
	public static final String FONT_SIZE = "_font_size";
	public static final String IMAGE = "_image";
	/**
	 * Holds the System.currentTimeMillis() values that DbManager writes on insert and update.
	 */
	public static final String TIME = "_time";
	
	//	일람표생성명령
	public static final String CREATE = "create table " + TABLE + "(" + 
                ID +			" integer primary key autoincrement, " + 
                MEMO +			" text, " + 
                BACKGROUND +	" integer, " +
                FONT_SIZE +		" integer, " + 
                IMAGE +			" blob, " +
                TIME +			" integer);";
}
