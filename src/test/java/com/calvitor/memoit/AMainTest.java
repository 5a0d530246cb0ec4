/*
 * Starts the main activity on memos stored through DbManager and checks the list it shows, the
 * banner slot, and the editor intents sent by the add menu item and by a tap on a memo. The list
 * is read again when the activity comes back to the front.
 */
package com.calvitor.memoit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvitor.memoit.db.DbManager;
import com.calvitor.memoit.editor.AEditor;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AMainTest {

    /**
     * Closes the database opened through DbManager.getInstance so it is not held open across
     * tests.
     */
    @After
    public void closeDb() {
        DbManager.getInstance(RuntimeEnvironment.getApplication()).close();
    }

    @Test
    public void listShowsStoredMemosNewestFirstWithBanner() {
        DbManager db = DbManager.getInstance(RuntimeEnvironment.getApplication());
        // Arguments are text, font size in sp, background index and null; the later insert must
        // come first in the list.
        db.insert("older", 20, 1, null);
        db.insert("newer", 30, 2, null);

        ActivityController<AMain> controller = Robolectric.buildActivity(AMain.class).setup();
        // Runs posted work so the grid has its items before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        AMain activity = controller.get();

        ViewGroup grid = activity.findViewById(R.id.grid);
        assertEquals(2, grid.getChildCount());
        TextView first = grid.getChildAt(0).findViewById(R.id.txtMemo);
        assertEquals("newer", first.getText().toString());
        // Text size in pixels divided by scaledDensity gives back the stored 30 sp.
        assertEquals(30f, first.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        assertEquals("older", ((TextView) grid.getChildAt(1).findViewById(R.id.txtMemo)).getText().toString());

        ViewGroup llAd = activity.findViewById(R.id.llAd);
        assertTrue(llAd.getChildAt(0) instanceof AdView);

        // Back from the editor, the list is read again.
        db.insert("newest", 20, 0, null);
        // Going through pause, stop, restart and resume is how returning from the editor looks to
        // the activity.
        controller.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, grid.getChildCount());
        assertEquals("newest", ((TextView) grid.getChildAt(0).findViewById(R.id.txtMemo)).getText().toString());
    }

    @Test
    public void addItemOpensEditorForNewMemo() {
        AMain activity = Robolectric.buildActivity(AMain.class).setup().get();

        assertTrue(shadowOf(activity).clickMenuItem(R.id.add));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AEditor.class.getName(), started.getComponent().getClassName());
        // No EXTRA_ID means the editor opens on a new memo.
        assertFalse(started.hasExtra(AEditor.EXTRA_ID));
    }

    @Test
    public void tapOnMemoOpensEditorWithItsId() {
        DbManager db = DbManager.getInstance(RuntimeEnvironment.getApplication());
        long tapped = db.insert("tap me", 20, 0, null);
        db.insert("other", 20, 0, null);
        AMain activity = Robolectric.buildActivity(AMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup grid = activity.findViewById(R.id.grid);
        // Child 1 is "tap me", since the newer "other" is listed first.
        View item = grid.getChildAt(1);
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up 50 ms after down at the item's centre is a plain tap, well short of a long press.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AEditor.class.getName(), started.getComponent().getClassName());
        // The id comes as an int extra; the default of -1 would show it was missing.
        assertEquals(tapped, started.getIntExtra(AEditor.EXTRA_ID, -1));
    }
}
