/*
 * Drives CSGridView through a small adapter whose items are plain views of set minimum heights,
 * then checks taps, long presses, drags with release and column placement. show rebuilds the items
 * and lays the grid out at 200 x 300, touch feeds raw events, and idle advances the main looper
 * clock so timed presses and settling motion run. From the asserted positions, items start 10
 * pixels inside the padding and sit 1 pixel apart.
 */
package com.calvitor.cslibrary.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CSGridViewTest {

    private static final int WIDTH = 200;
    private static final int HEIGHT = 300;

    private final Context context = RuntimeEnvironment.getApplication();
    private final CSGridView grid = new CSGridView(context, null);
    private final List<View> views = new ArrayList<>();
    private final List<String> calls = new ArrayList<>();
    /**
     * What onItemLongClick answers; false lets the press go on to a click.
     */
    private boolean longClickHandled;

    private final CSAdapter adapter = new CSAdapter() {
        @Override public int getCount() {
            return views.size();
        }

        // Returns the stored view and ignores convertView, so the grid's children are the very
        // views in the list and their bounds can be read directly.
        @Override public View getView(int position, View convertView) {
            return views.get(position);
        }

        @Override public void onItemClick(int position) {
            calls.add("click " + position);
        }

        @Override public boolean onItemLongClick(int position) {
            calls.add("long " + position);
            return longClickHandled;
        }
    };

    private void show(int column, int... heights) {
        views.clear();
        for (int height : heights) {
            View view = new View(context);
            view.setMinimumHeight(height);
            views.add(view);
        }
        grid.setColumn(column);
        grid.setAdapter(adapter);
        grid.notifyDataSetChanged();
        grid.measure(MeasureSpec.makeMeasureSpec(WIDTH, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(HEIGHT, MeasureSpec.EXACTLY));
        grid.layout(0, 0, WIDTH, HEIGHT);
    }

    private void touch(int action, float x, float y) {
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void tapClicksAndLongPressAsksBeforeClicking() {
        // With one column item 0 covers y 10 to 110 and item 1 starts at 111, so y 150 falls in
        // item 1.
        show(1, 100, 100);
        touch(MotionEvent.ACTION_DOWN, 50, 150);
        touch(MotionEvent.ACTION_UP, 50, 150);
        assertEquals(List.of("click 1"), calls);

        // Near the bottom right corner of item 0 as it is drawn.
        calls.clear();
        touch(MotionEvent.ACTION_DOWN, 185, 105);
        touch(MotionEvent.ACTION_UP, 185, 105);
        assertEquals(List.of("click 0"), calls);

        calls.clear();
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        // Holding for 700 ms counts as a long press: unhandled, it is followed by the click on
        // release; handled, below, it stops the click.
        idle(700);
        touch(MotionEvent.ACTION_UP, 50, 50);
        assertEquals(List.of("long 0", "click 0"), calls);

        calls.clear();
        longClickHandled = true;
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        idle(700);
        touch(MotionEvent.ACTION_UP, 50, 50);
        assertEquals(List.of("long 0"), calls);

        // A drag is no click.
        calls.clear();
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        touch(MotionEvent.ACTION_MOVE, 50, 90);
        touch(MotionEvent.ACTION_UP, 50, 90);
        assertEquals(List.of(), calls);
    }

    private void dragAndRelease(int fromY, int toY) {
        touch(MotionEvent.ACTION_DOWN, 100, fromY);
        // Twenty evenly spaced moves give the grid a steady drag to follow, and idling 20 seconds
        // afterwards lets any settling motion finish before positions are read.
        for (int step = 1; step <= 20; step++) {
            touch(MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * step / 20f);
        }
        touch(MotionEvent.ACTION_UP, 100, toY);
        idle(20000);
    }

    /** The last item rests at the bottom edge padding of the grid, not above it in empty space. */
    private void assertLastItemAtBottom() {
        View last = views.get(views.size() - 1);
        assertSame(grid, last.getParent());
        // Within a pixel of 290, the 300-pixel height less the 10-pixel inset; the parent check
        // shows the item is still laid out in the grid.
        assertTrue("bottom " + last.getBottom(), Math.abs(last.getBottom() - (HEIGHT - 10)) <= 1);
    }

    @Test
    public void dragPastTheEndSnapsBackInsideTheContent() {
        show(1, 100, 100, 100, 100, 100, 100);
        // Dragging up 600 pixels overshoots the end of six 100-pixel items; release must bring the
        // last item back to the bottom.
        dragAndRelease(280, -320);
        assertLastItemAtBottom();

        dragAndRelease(0, 600);
        assertEquals(10, views.get(0).getTop());

        // After the data shrank, the end is measured from the items left.
        show(1, 100, 100, 100);
        dragAndRelease(280, -320);
        assertLastItemAtBottom();

        // Content shorter than the grid goes back to the top without passing it.
        show(1, 100);
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        touch(MotionEvent.ACTION_MOVE, 100, 100);
        touch(MotionEvent.ACTION_UP, 100, 100);
        // Checked every 20 ms for 2 seconds, so a bounce past the top at any frame fails, not only
        // the end state.
        for (int step = 0; step < 100; step++) {
            idle(20);
            assertTrue("top " + views.get(0).getTop(), views.get(0).getTop() <= 10);
        }
        assertEquals(10, views.get(0).getTop());
    }

    @Test
    public void eachNewItemGoesUnderTheShorterColumn() {
        grid.setPadding(5, 7, 0, 0);
        // Worked placement: item 0 (100) goes left, item 1 (50) right, item 2 joins the right at
        // 80, item 3 the right at 120, and item 4 the left since 100 is now shorter; padding 5,7
        // plus the inset of 10 puts item 0 at 15,17.
        show(2, 100, 50, 30, 40, 10);
        assertEquals(15, views.get(0).getLeft());
        assertEquals(17, views.get(0).getTop());
        int[] columns = new int[views.size()];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = views.get(i).getLeft() < WIDTH / 2 ? 0 : 1;
        }
        assertEquals("[0, 1, 1, 1, 0]", java.util.Arrays.toString(columns));
        // Item 3 sits below item 2, one margin apart.
        assertEquals(views.get(2).getTop() + 30 + 1, views.get(3).getTop());
        assertEquals(30, views.get(2).getHeight());
    }
}
