/*
 * Main screen: shows the memos in a two-column grid backed by PMain, adds an ad view, and opens
 * the editor from the action bar. PMain's cursor is reloaded in onStart, so memos saved in the
 * editor appear on return, and it is closed in onDestroy together with the shared database.
 */
package com.calvitor.memoit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.calvitor.cslibrary.widget.CSGridView;
import com.calvitor.memoit.db.DbManager;
import com.calvitor.memoit.editor.AEditor;
import com.calvitor.memoit.util.UAd;

public class AMain extends Activity 
{
	private CSGridView grid;
	private PMain pMain;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_amain);
		
		initActionBar();
		
//	AD를얻기
		LinearLayout layout = (LinearLayout) findViewById(R.id.llAd);
		layout.addView(UAd.createAdView(this));
		
		grid = (CSGridView) findViewById(R.id.grid);
		pMain = new PMain(this);
		
//	Grid설치
		grid.setColumn(2);
		grid.setItemMargin(20);
		grid.setAdapter(pMain);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean bRst = false;
		if(item.getItemId() == R.id.add)	//	메모더하기
		{
			// No memo id extra is attached here, unlike PMain's item click, which passes the
			// selected row's id.
			Intent intent = new Intent(this, AEditor.class);
			startActivity(intent);
			bRst = true;
		}
		else
			bRst = super.onOptionsItemSelected(item);
		
		return bRst;
	}
	
//	Actionbar설치
	private void initActionBar()
	{
		getActionBar();
	}
	
	@Override
	protected void onStart() 
	{
		// The cursor must be requeried before the grid is told to redraw, or the grid would read
		// stale rows.
		pMain.refresh();
		grid.notifyDataSetChanged();
		
		super.onStart();
	}
	
	@Override
	protected void onDestroy() 
	{
		// Closes the list's cursor, then the shared database, and drops the singleton; a later
		// getInstance opens a new one.
		pMain.close();
		DbManager.getInstance(this).close();
		super.onDestroy();
	}
}
