/*
 * Walks DbManager through insert, the three queries, update and delete on one set of memos, then
 * closes and reopens it to check the rows survive and ids keep growing.
 */
package com.calvitor.memoit.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeDb() {
        DbManager.getInstance(context).close();
    }

    /**
     * Collects the memo text of every row in cursor order and closes the cursor, so callers can
     * compare whole result lists.
     */
    private static List<String> memos(Cursor cursor) {
        List<String> memos = new ArrayList<>();
        while (cursor.moveToNext()) {
            memos.add(cursor.getString(cursor.getColumnIndex(DbMemoTable.MEMO)));
        }
        cursor.close();
        return memos;
    }

    @Test
    public void storeFindsUpdatesDeletesAndReopens() {
        DbManager db = DbManager.getInstance(context);
        long first = db.insert("milk", 20, 0, null);
        long middle = db.insert("buy milk today", 24, 1, null);
        long last = db.insert("call home", 30, 2, null);

        assertEquals(List.of("call home", "buy milk today", "milk"), memos(db.query()));
        // queryByMemo matches the text anywhere inside, so "milk" finds two; an empty or null
        // filter returns every row.
        assertEquals(List.of("buy milk today", "milk"), memos(db.queryByMemo("milk")));
        assertEquals(List.of("call home", "buy milk today", "milk"), memos(db.queryByMemo("")));
        assertEquals(List.of("call home", "buy milk today", "milk"), memos(db.queryByMemo(null)));
        assertEquals(List.of("buy milk today"), memos(db.queryById((int) middle)));
        // An id of -1 is treated as no filter and returns all three rows.
        assertEquals(3, memos(db.queryById(-1)).size());

        // update answers with the number of rows changed, here 1 for the existing id.
        assertEquals(1, db.update((int) middle, "buy bread", 40, 7, null));
        Cursor cursor = db.queryById((int) middle);
        assertTrue(cursor.moveToFirst());
        assertEquals("buy bread", cursor.getString(cursor.getColumnIndex(DbMemoTable.MEMO)));
        assertEquals(40, cursor.getInt(cursor.getColumnIndex(DbMemoTable.FONT_SIZE)));
        assertEquals(7, cursor.getInt(cursor.getColumnIndex(DbMemoTable.BACKGROUND)));
        cursor.close();

        assertEquals(1, db.delete((int) first));
        db.close();
        // getInstance after close hands back a usable manager that reads the same stored rows.
        DbManager reopened = DbManager.getInstance(context);
        assertEquals(List.of("call home", "buy bread"), memos(reopened.query()));

        // A deleted id is not handed out again.
        assertTrue(reopened.insert("new", 20, 0, null) > last);
    }
}
