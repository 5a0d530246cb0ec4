/*
 * Grid adapter that reads memos from a cursor returned by DbManager and binds each row's text,
 * font size and background pattern into a recycled item view. refresh() must run before the grid
 * shows anything, because getCount() is 0 while there is no cursor. refresh() also caches the
 * column indexes that getView() and onItemClick() use. Clicking an item opens the editor with that
 * row's id.
 */
package com.calvitor.memoit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calvitor.cslibrary.widget.CSAdapter;
import com.calvitor.cslibrary.widget.CSBadukRelateLayout;
import com.calvitor.memoit.db.DbManager;
import com.calvitor.memoit.db.DbMemoTable;
import com.calvitor.memoit.editor.AEditor;
import com.calvitor.memoit.util.CResource;

public class PMain extends CSAdapter
{
	private Activity activity;
	private Cursor cursor;
	private LayoutInflater inflater;
	
	/**
	 * Column indexes into the current cursor, reset by refresh() each time a new cursor is
	 * obtained.
	 */
	private int posId = 0, posMemo = 0, posFontSize = 0, posBackImage = 0, posTime = 0;
	
	/**
	 * Caches the two child views of an item layout so a reused view skips findViewById.
	 */
	private class Holder 
	{
		public CSBadukRelateLayout rlMain;
		public TextView txtMemo;
		
		public Holder(View view) 
		{
			rlMain = (CSBadukRelateLayout) view.findViewById(R.id.rlMain);
			txtMemo = (TextView) view.findViewById(R.id.txtMemo);
		}
	}
	
	public PMain(Activity _activity) 
	{
		activity = _activity;
		
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() 
	{
		return cursor == null ? 0 : cursor.getCount();
	}

	@Override
	public View getView(int position, View convertView) 
	{
		Holder holder = null;
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_main, null);
			holder = new Holder(convertView);
			
			convertView.setTag(holder);
		}
		else
			holder = (Holder) convertView.getTag();
		
		// moveToPosition returns false for a position outside the cursor, and in that case a
		// reused view keeps its previous contents.
		if(cursor != null && cursor.moveToPosition(position))
		{
			String memo = cursor.getString(posMemo);
			int back = cursor.getInt(posBackImage);
			int size = cursor.getInt(posFontSize);
			
			holder.txtMemo.setText( memo );
			holder.txtMemo.setTextSize(size);
			holder.rlMain.setBadukImage(CResource.getPatternImageId(back));
		}
		
		return convertView;
	}
	
	public void refresh()
	{
		// The previous cursor is closed before it is replaced, so it is not left open.
		if(cursor != null)
			cursor.close();
		cursor = DbManager.getInstance(activity).queryByMemo("");
		if(cursor != null)
		{
			posId = cursor.getColumnIndex(DbMemoTable.ID);
			posMemo = cursor.getColumnIndex(DbMemoTable.MEMO);
			posFontSize = cursor.getColumnIndex(DbMemoTable.FONT_SIZE);
			posBackImage = cursor.getColumnIndex(DbMemoTable.BACKGROUND);
			posTime = cursor.getColumnIndex(DbMemoTable.TIME);
		}
	}
	
	public void close()
	{
		if(cursor != null)
			cursor.close();
	}
	
	@Override
	public void onItemClick(int position) 
	{
		if(cursor != null && cursor.moveToPosition(position))
		{
			int id = cursor.getInt(posId);
			
			Intent intent = new Intent(activity, AEditor.class);
			intent.putExtra(DbMemoTable.ID, id);
			activity.startActivity(intent);
		}
	}
}
