/*
 * Opens the memo editor as a new memo or on a stored one and checks what it shows, what Apply and
 * Delete write through DbManager, and that the Up arrow saves nothing. Loading a stored memo and
 * saving both complete asynchronously, so open waits for the Delete button to appear and click
 * waits for the activity to finish, each by pumping the main looper through waitFor. The font seek
 * bar reads 10 below the size in sp: progress 32 stores 42, and a stored 24 shows as 14.
 */
package com.calvitor.memoit.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.calvitor.memoit.AMain;
import com.calvitor.memoit.R;
import com.calvitor.memoit.db.DbManager;
import com.calvitor.memoit.db.DbMemoTable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AEditorTest {

    private final DbManager db = DbManager.getInstance(RuntimeEnvironment.getApplication());

    @After
    public void closeDb() {
        DbManager.getInstance(RuntimeEnvironment.getApplication()).close();
    }

    /**
     * A negative id starts the editor without EXTRA_ID, as for a new memo; otherwise Delete
     * becoming visible signals the stored memo has been loaded.
     */
    private static AEditor open(long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AEditor.class);
        if (id >= 0) {
            intent.putExtra(AEditor.EXTRA_ID, (int) id);
        }
        AEditor editor = Robolectric.buildActivity(AEditor.class, intent).setup().get();
        if (id >= 0) {
            waitFor(() -> editor.findViewById(R.id.btnDelete).getVisibility() == View.VISIBLE);
        }
        return editor;
    }

    /** Runs the main looper until the editor's AsyncTask has come back. */
    private static void waitFor(BooleanSupplier done) {
        // Up to 500 rounds of idling and a 10 ms sleep, about five seconds, give the background
        // task time to post its result to the main looper.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    private static void click(AEditor editor, int buttonId) {
        editor.findViewById(buttonId).performClick();
        // Apply and Delete end by finishing the activity, which is the signal their work is done.
        waitFor(editor::isFinishing);
    }

    private static int count(Cursor cursor) {
        int n = cursor.getCount();
        cursor.close();
        return n;
    }

    /**
     * Top left pixel of the pattern drawable, taken as the colour the pattern shows.
     */
    private static int patternColour(int drawableId) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawableId).getPixel(0, 0);
    }

    /**
     * Draws the view into its own bitmap and samples the middle column 4 pixels above the bottom
     * edge.
     */
    private static int shownColour(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() - 4);
    }

    private Cursor only(long id) {
        Cursor cursor = db.queryById((int) id);
        assertTrue(cursor.moveToFirst());
        return cursor;
    }

    @Test
    public void newMemoShowsPatternAndSizeAndApplySavesIt() {
        AEditor editor = open(-1);
        assertEquals(View.GONE, editor.findViewById(R.id.btnDelete).getVisibility());
        EditText editMemo = editor.findViewById(R.id.editMemo);
        editMemo.setText("buy milk");
        ((SeekBar) editor.findViewById(R.id.seekBackImage)).setProgress(5);
        ((SeekBar) editor.findViewById(R.id.seekFontSize)).setProgress(32);

        assertEquals(42f, editMemo.getTextSize() / editor.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        // Progress 5 on the background seek bar is expected to show pattern_07.
        assertEquals(patternColour(R.drawable.pattern_07), shownColour(editor.findViewById(R.id.rlMemo)));

        click(editor, R.id.btnApply);
        Cursor cursor = db.query();
        assertTrue(cursor.moveToFirst());
        assertEquals("buy milk", cursor.getString(cursor.getColumnIndex(DbMemoTable.MEMO)));
        assertEquals(5, cursor.getInt(cursor.getColumnIndex(DbMemoTable.BACKGROUND)));
        assertEquals(42, cursor.getInt(cursor.getColumnIndex(DbMemoTable.FONT_SIZE)));
        // A single row shows Apply on a new memo inserted once.
        assertEquals(1, cursor.getCount());
        cursor.close();
    }

    @Test
    public void applyWithNoTextSavesNothingAndStaysOpen() {
        AEditor editor = open(-1);
        editor.findViewById(R.id.btnApply).performClick();
        // With nothing typed Apply neither finishes nor writes, so one idle is enough and waitFor
        // is not used, as it would wait for a finish that never comes.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(editor.isFinishing());
        assertEquals(0, count(db.query()));
    }

    @Test
    public void openedMemoShowsItsTextPatternSizeAndDelete() {
        long id = db.insert("stored text", 24, 3, null);
        AEditor editor = open(id);

        assertEquals("stored text", ((EditText) editor.findViewById(R.id.editMemo)).getText().toString());
        assertEquals(3, ((SeekBar) editor.findViewById(R.id.seekBackImage)).getProgress());
        assertEquals(14, ((SeekBar) editor.findViewById(R.id.seekFontSize)).getProgress());
        assertEquals(patternColour(R.drawable.pattern_03), shownColour(editor.findViewById(R.id.rlMemo)));
    }

    @Test
    public void applyOnLoadedMemoUpdatesIt() {
        long id = db.insert("draft", 24, 3, null);
        AEditor editor = open(id);
        ((EditText) editor.findViewById(R.id.editMemo)).setText("final");
        ((SeekBar) editor.findViewById(R.id.seekBackImage)).setProgress(6);

        click(editor, R.id.btnApply);
        Cursor cursor = only(id);
        assertEquals("final", cursor.getString(cursor.getColumnIndex(DbMemoTable.MEMO)));
        assertEquals(6, cursor.getInt(cursor.getColumnIndex(DbMemoTable.BACKGROUND)));
        // The font size was not touched, so it keeps the stored 24, and the count of 1 shows Apply
        // updated the row instead of inserting.
        assertEquals(24, cursor.getInt(cursor.getColumnIndex(DbMemoTable.FONT_SIZE)));
        cursor.close();
        assertEquals(1, count(db.query()));
    }

    @Test
    public void deleteRemovesLoadedMemoAndOnlyClosesNewOne() {
        long kept = db.insert("kept", 20, 0, null);
        long gone = db.insert("gone", 20, 0, null);

        click(open(gone), R.id.btnDelete);
        assertEquals(0, count(db.queryById((int) gone)));

        // On a new memo Delete only closes the editor; the other stored row is left.
        click(open(-1), R.id.btnDelete);
        assertEquals(1, count(db.query()));
        assertEquals(1, count(db.queryById((int) kept)));
    }

    @Test
    public void upArrowLeadsToListWithoutSaving() {
        AEditor editor = open(-1);
        ((EditText) editor.findViewById(R.id.editMemo)).setText("unsaved");

        assertTrue(shadowOf(editor).clickMenuItem(android.R.id.home));
        // Robolectric does not carry out navigateUpTo, so check the parent the Up arrow leads to.
        assertEquals(AMain.class.getName(), editor.getParentActivityIntent().getComponent().getClassName());
        // The typed text was not written.
        assertEquals(0, count(db.query()));
    }
}
