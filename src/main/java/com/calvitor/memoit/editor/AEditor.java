/*
 * Lets the user create or edit one memo: its text, a background pattern chosen on one seek bar and
 * a font size chosen on another. onCreate binds the views and listeners, reads the memo id from
 * the launching intent, then loadData either applies defaults for a new memo or fills the views
 * from the database on a background task. Apply saves by insert or update, and Delete removes the
 * row; each runs on a background task and finishes the activity when done. The id field is set
 * once before loading and decides every branch between a new and an existing memo.
 */
package com.calvitor.memoit.editor;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.calvitor.cslibrary.widget.CSBadukRelateLayout;
import com.calvitor.memoit.R;
import com.calvitor.memoit.db.DbManager;
import com.calvitor.memoit.util.CResource;

public class AEditor extends Activity {

    public static final String EXTRA_ID = "_id";

    /**
     * Row id of the memo being edited; -1 means a new memo, and any negative value is handled the
     * same way.
     */
    private int id = -1;

    private CSBadukRelateLayout rlMemo;
    private EditText editMemo;
    private SeekBar seekBack;
    private SeekBar seekSize;
    private ImageButton btnDelete;
    private ImageButton btnApply;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeditor);

        initActionBar();

        editMemo = (EditText)findViewById(R.id.editMemo);
        rlMemo = (CSBadukRelateLayout)findViewById(R.id.rlMemo);
        seekBack = (SeekBar)findViewById(R.id.seekBackImage);
        seekSize = (SeekBar)findViewById(R.id.seekFontSize);
        btnDelete = (ImageButton)findViewById(R.id.btnDelete);
        btnApply = (ImageButton)findViewById(R.id.btnApply);

        // Progress 0 to COUNT_PATTERN - 1, that is 0 to 7, is passed straight to getPatternImageId
        // as the pattern index.
        seekBack.setMax(CResource.COUNT_PATTERN - 1);
        seekBack.setOnSeekBarChangeListener(onSeekChange_Back);
        // Font size is kept as progress + 10, so the range 0 to 50 gives sizes 10 to 60, and the
        // starting progress of 10 gives 20.
        seekSize.setMax(50);
        seekSize.setProgress(10);
        seekSize.setOnSeekBarChangeListener(onSeekChange_Size);
        btnDelete.setOnClickListener(onClick_Delete);
        btnApply.setOnClickListener(onClick_Apply);

        // Must run before loadData, which branches on the id read here.
        checkIntent();
        loadData();
    }

    private void checkIntent() {
        Intent intent = getIntent();
        if(intent != null) {
            id = intent.getIntExtra(EXTRA_ID, -1);
        }
    }

    private void loadData() {
        // New memo: show the default pattern and size, and hide Delete because there is no row to
        // remove yet.
        if(id < 0) {
            updateMemoBack();
            updateFontSize();
            btnDelete.setVisibility(View.GONE);
        } else {
            new AsyncTask<Object, Object, Object>() {
                private String memo = "";
                // Defaults that stay in place when the query returns no row.
                private int back = 0;
                private int fontSize = 0;
                @Override protected Object doInBackground(Object... params) {
                    Cursor cursor = DbManager.getInstance(AEditor.this).queryById(id);
                    // Only the first row is read; without one, the memo shows empty text, pattern
                    // 0 and a requested progress of -10.
                    if(cursor != null && cursor.moveToNext()) {
                        memo = cursor.getString(cursor.getColumnIndex("_memo"));
                        back = cursor.getInt(cursor.getColumnIndex("_background"));
                        fontSize = cursor.getInt(cursor.getColumnIndex("_font_size"));
                    }
                    if(cursor != null)
                        cursor.close();
                    return null;
                }

                @Override protected void onPostExecute(Object o) {
                    editMemo.setText(memo);
                    seekBack.setProgress(back);
                    // Reverses the + 10 offset, for example a stored size of 24 becomes progress
                    // 14.
                    seekSize.setProgress(fontSize - 10);
                    updateMemoBack();
                    updateFontSize();
                    // Places the cursor after the loaded text.
                    editMemo.setSelection(editMemo.getText().length());
                    btnDelete.setVisibility(View.VISIBLE);
                }
            }.execute();
        }
    }

    private void initActionBar() {
        ActionBar actionbar = getActionBar();
        if(actionbar!=null) {
            actionbar.setHomeAsUpIndicator(R.drawable.actionbar_back);
            actionbar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void updateMemoBack() {
        rlMemo.setBadukImage(CResource.getPatternImageId(seekBack.getProgress()));
    }

    private void updateFontSize() {
        editMemo.setTextSize(seekSize.getProgress() + 10);
    }

    private View.OnClickListener onClick_Delete = new View.OnClickListener() {
        @Override public void onClick(View v) {
            new AsyncTask<Object, Object, Object>() {
                @Override protected Object doInBackground(Object... params) {
                    // Matches loadData, which shows Delete only for an existing id.
                    if(id >= 0) {
                        DbManager.getInstance(AEditor.this).delete(id);
                    }
                    return null;
                }

                @Override protected void onPostExecute(Object o) {
                    AEditor.this.finish();
                }
            }.execute();
        }
    };

    private View.OnClickListener onClick_Apply = new View.OnClickListener() {
        @Override public void onClick(View v) {
            // Empty text is neither saved nor closes the screen.
            if(editMemo.getText().length() == 0)
                return;
            new AsyncTask<Object, Object, Object>() {
                @Override protected Object doInBackground(Object... params) {
                    String memo = editMemo.getText().toString();
                    int back = seekBack.getProgress();
                    // Same + 10 offset that updateFontSize applies, so the saved size matches the
                    // size shown.
                    int size = seekSize.getProgress() + 10;

                    // A negative id inserts a new row; otherwise the existing row is updated in
                    // place.
                    if(id < 0) {
                        DbManager.getInstance(AEditor.this).insert(memo, size, back, null);
                    } else {
                        DbManager.getInstance(AEditor.this).update(id, memo, size, back, null);
                    }
                    return null;
                }

                @Override protected void onPostExecute(Object o) {
                    AEditor.this.finish();
                }
            }.execute();
        }
    };


    private SeekBar.OnSeekBarChangeListener onSeekChange_Back = new SeekBar.OnSeekBarChangeListener() {
        @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Redraws the background on every progress change, including the setProgress call in
            // loadData.
            updateMemoBack();
        }
        @Override public void onStartTrackingTouch(SeekBar seekBar) {
            updateMemoBack();
        }
        @Override public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    private SeekBar.OnSeekBarChangeListener onSeekChange_Size = new SeekBar.OnSeekBarChangeListener() {
        @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Resizes the text live while the bar moves.
            updateFontSize();
        }
        @Override public void onStartTrackingTouch(SeekBar seekBar) {
            updateFontSize();
        }
        @Override public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

}
