/*
 * Exercises the notes app under Robolectric end to end: the main list activity, the editor
 * activity and the notes content provider. Each check reads the provider's table back directly to
 * see what a user action stored. Helpers build and tear down activities through their lifecycle
 * controllers, insert and read rows through the shared content resolver, and poll the main looper
 * until the list shows the expected titles. In editor tests the main activity is paused and
 * stopped while the editor is open, then restarted so the list reloads. Provider tests cover
 * single-row and whole-table URIs, unknown URIs and selections passed by the caller.
 */
package com.draritro.oneswipenotesfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draritro.oneswipenotesfree.activities.AddToDoActivity;
import com.draritro.oneswipenotesfree.activities.MainActivity;
import com.draritro.oneswipenotesfree.contentproviders.NotesContentProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import database.NotesDbHelper;

/**
 * The tests assume the notes table starts empty in each test; emptyTitleOnlyFillsInTitle, for
 * example, expects exactly one row once the editor is open.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    /**
     * Base URI of the notes table. Appending a numeric id addresses one row, and appending any
     * other segment is refused, as providerRefusesUnknownUri shows.
     */
    static final Uri NOTES = NotesContentProvider.contentUri;
    final Context ctx = RuntimeEnvironment.getApplication();
    final ContentResolver cr = ctx.getContentResolver();

    /**
     * Uses the same launcher intent the system would use, and setup() drives the activity through
     * create, start, resume and visible.
     */
    ActivityController<MainActivity> main() {
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    /**
     * Polls until done returns true and fails after about five seconds. Each pass idles the main
     * looper so results posted back to the main thread are delivered, then sleeps 10 ms so work on
     * other threads can progress.
     */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            SystemClock.sleep(10);
        }
    }

    /**
     * Reads titles from the ListView's child views, so only rows that have been laid out are
     * counted. Each child is cast to TextView, so a different row layout would fail here.
     */
    static List<String> shown(MainActivity a) {
        ListView list = a.toDoListView;
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(((TextView) list.getChildAt(i)).getText().toString());
        return rows;
    }

    /**
     * Reads every row through the provider, ordered by _id, as title/text. A null column prints as
     * "null", which sharedTextBecomesNoteInEditor relies on.
     */
    List<String> rows() {
        List<String> rows = new ArrayList<>();
        try (Cursor c = cr.query(NOTES, null, null, null, "_id")) {
            while (c.moveToNext()) rows.add(c.getString(c.getColumnIndexOrThrow("notetitle")) + "/" + c.getString(c.getColumnIndexOrThrow("notetext")));
        }
        return rows;
    }

    /**
     * Returns the id parsed from the URI the provider hands back; a URI ending in /7 gives 7.
     */
    long insert(String title, String text) {
        ContentValues v = new ContentValues();
        v.put("notetitle", title);
        v.put("notetext", text);
        return ContentUris.parseId(cr.insert(NOTES, v));
    }

    /**
     * Checks the intent's target class before building the editor, so a wrong start fails as an
     * assertion rather than an obscure error later.
     */
    static ActivityController<AddToDoActivity> editor(Intent started) {
        assertEquals(AddToDoActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(AddToDoActivity.class, started).setup();
    }

    /**
     * The editor must finish on save. Its lifecycle is then run down to destroy, so anything it
     * does on pause, stop or destroy has happened before the rows are checked.
     */
    static void save(ActivityController<AddToDoActivity> ed, String title, String text) {
        AddToDoActivity a = ed.get();
        a.noteTextEdit.setText(title);
        a.descriptionEdit.setText(text);
        assertTrue(shadowOf(a).clickMenuItem(R.id.action_save));
        assertTrue(a.isFinishing());
        ed.pause().stop().destroy();
    }

    /**
     * Back without saving must also finish the editor. The teardown lets destroy-time cleanup run,
     * which leavingUnsavedNewNoteDeletesPlaceholder checks.
     */
    static void leave(ActivityController<AddToDoActivity> ed) {
        ed.get().onBackPressed();
        assertTrue(ed.get().isFinishing());
        ed.pause().stop().destroy();
    }

    /**
     * The add button starts the editor. As on a device, the main activity is stopped while the
     * editor is open and restarted afterwards, and the list must then show the saved title.
     */
    @Test
    public void addNoteFromTheAddButton() {
        ActivityController<MainActivity> mc = main();
        MainActivity m = mc.get();
        m.findViewById(R.id.addToDoItemFAB).performClick();
        mc.pause().stop();
        save(editor(shadowOf(m).getNextStartedActivity()), "Milk", "two litres");
        mc.restart().resume();
        waitFor(() -> shown(m).equals(List.of("Milk")));
        assertEquals(List.of("Milk/two litres"), rows());
    }

    @Test
    public void tapRowEditsThatNote() {
        // The row id comes back as a long, but the intent carries it as an int extra; assertEquals
        // widens the int for the comparison below.
        long id = insert("Old", "desc");
        ActivityController<MainActivity> mc = main();
        MainActivity m = mc.get();
        waitFor(() -> shown(m).size() == 1);
        // Tapping a row opens the editor for that row, prefilled from it. Saving there rewrites
        // the row instead of adding a new one.
        m.toDoListView.getChildAt(0).performClick();
        mc.pause().stop();
        Intent started = shadowOf(m).getNextStartedActivity();
        assertEquals(id, started.getIntExtra("noteid", -1));
        ActivityController<AddToDoActivity> ed = editor(started);
        assertEquals("Old", ed.get().noteTextEdit.getText().toString());
        assertEquals("desc", ed.get().descriptionEdit.getText().toString());
        save(ed, "New", "changed");
        mc.restart().resume();
        waitFor(() -> shown(m).equals(List.of("New")));
        assertEquals(List.of("New/changed"), rows());
        // Reopens the same row by id and saves empty text. The text column then holds an empty
        // string, not null, so the row reads New/ rather than New/null.
        save(editor(new Intent(ctx, AddToDoActivity.class).putExtra("noteid", (int) id)), "New", "");
        assertEquals(List.of("New/"), rows());
    }

    /**
     * A plain-text share sent to MainActivity forwards to the editor. A row with the shared text
     * as its title and no text exists as soon as the editor is open, and recreating MainActivity
     * must not add a second row.
     */
    @Test
    public void sharedTextBecomesNoteInEditor() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Shared");
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class, send).setup();
        AddToDoActivity ed = editor(shadowOf(mc.get()).getNextStartedActivity()).get();
        assertEquals("Shared", ed.noteTextEdit.getText().toString());
        assertEquals(List.of("Shared/null"), rows());
        mc.recreate();
        assertEquals(List.of("Shared/null"), rows());
    }

    @Test
    public void pullDownRefreshesList() {
        MainActivity m = main().get();
        // Waits for the adapter's first cursor, so the refresh below is not racing the initial
        // load.
        waitFor(() -> m.adapter.getCursor() != null);
        ContentValues v = new ContentValues();
        v.put("notetitle", "Quiet");
        // Writes straight to the NotesMaster table, bypassing the provider, so the list only picks
        // the row up by refreshing. try-with-resources closes the helper after the insert.
        try (NotesDbHelper h = new NotesDbHelper(ctx)) {
            h.getWritableDatabase().insert("NotesMaster", null, v);
        }
        SwipeRefreshLayout s = m.swipeRefreshLayout;
        // A synthetic drag from y=10 down to y=400 in three moves, all sharing downTime t. It must
        // travel far enough for the layout to start a refresh.
        long t = SystemClock.uptimeMillis();
        s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        s.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        s.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        s.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
        // Refreshing must be on right after the gesture and off again once the list shows the new
        // row.
        assertTrue(s.isRefreshing());
        waitFor(() -> shown(m).equals(List.of("Quiet")));
        assertFalse(s.isRefreshing());
    }

    @Test
    public void providerInsertQueryUpdateDelete() {
        long a = insert("A", "a"), b = insert("B", "b");
        ContentValues v = new ContentValues();
        v.put("notetitle", "A2");
        // An id URI touches only that row, so the update count is 1 while row B is untouched.
        assertEquals(1, cr.update(ContentUris.withAppendedId(NOTES, a), v, null, null));
        try (Cursor c = cr.query(ContentUris.withAppendedId(NOTES, a), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("A2", c.getString(c.getColumnIndexOrThrow("notetitle")));
            assertEquals(1, c.getCount());
        }
        assertEquals(List.of("A2/a", "B/b"), rows());
        assertEquals(1, cr.delete(ContentUris.withAppendedId(NOTES, b), null, null));
        assertEquals(List.of("A2/a"), rows());
        v.put("notetext", "all");
        // The bare table URI with a null selection affects every row. Only A2 is left at this
        // point, so update and delete both report 1.
        assertEquals(1, cr.update(NOTES, v, null, null));
        assertEquals(1, cr.delete(NOTES, null, null));
        assertEquals(List.of(), rows());
    }

    /**
     * Opening the editor with no intent already creates a row with an empty title and empty text,
     * read as "/". Saving with an empty title leaves the row unchanged and only puts the word
     * title into the title field. Destroying the editor then removes the still-empty row.
     */
    @Test
    public void emptyTitleOnlyFillsInTitle() {
        ActivityController<AddToDoActivity> ed = Robolectric.buildActivity(AddToDoActivity.class).setup();
        assertEquals(List.of("/"), rows());
        assertTrue(shadowOf(ed.get()).clickMenuItem(R.id.action_save));
        assertEquals("title", ed.get().noteTextEdit.getText().toString());
        assertEquals(List.of("/"), rows());
        ed.pause().stop().destroy();
        assertEquals(List.of(), rows());
    }

    @Test
    public void leavingUnsavedNewNoteDeletesPlaceholder() {
        // Both a typed title and an empty one are discarded on back: the row made for the new note
        // is deleted each time.
        for (String typed : new String[]{"Draft", ""}) {
            ActivityController<AddToDoActivity> ed = Robolectric.buildActivity(AddToDoActivity.class).setup();
            assertEquals(1, rows().size());
            ed.get().noteTextEdit.setText(typed);
            leave(ed);
            assertEquals(List.of(), rows());
        }
        // For an existing note opened by id, back keeps the stored values and ignores the unsaved
        // edit.
        long id = insert("Keep", "k");
        ActivityController<AddToDoActivity> ed = editor(new Intent(ctx, AddToDoActivity.class).putExtra("noteid", (int) id));
        ed.get().noteTextEdit.setText("Changed");
        leave(ed);
        assertEquals(List.of("Keep/k"), rows());
    }

    @Test
    public void providerRefusesUnknownUri() {
        // The segment x is not an id, so the provider matches neither pattern: getType gives null,
        // query, update and delete throw IllegalArgumentException, and insert throws SQLException.
        Uri bad = Uri.withAppendedPath(NOTES, "x"), row = ContentUris.withAppendedId(NOTES, insert("A", "a"));
        ContentValues v = new ContentValues();
        v.put("notetitle", "B");
        assertNull(cr.getType(bad));
        assertThrows(IllegalArgumentException.class, () -> cr.query(bad, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> cr.update(bad, v, null, null));
        assertThrows(IllegalArgumentException.class, () -> cr.delete(bad, null, null));
        assertThrows(SQLException.class, () -> cr.insert(bad, v));
        // Insert is refused even on a valid single-row URI. None of these failures writes
        // anything, so only A/a remains.
        assertThrows(SQLException.class, () -> cr.insert(row, v));
        assertEquals(List.of("A/a"), rows());
    }

    @Test
    public void providerSingleRowPathsAddCallerSelection() {
        // On an id URI the caller's selection is combined with the id. A condition that does not
        // hold for that row gives 0, and both the inline and the ? argument forms work. Row B
        // shares text a but is never touched through A's URI.
        Uri a = ContentUris.withAppendedId(NOTES, insert("A", "a"));
        insert("B", "a");
        ContentValues v = new ContentValues();
        v.put("notetitle", "A2");
        // Single-row URIs report this item MIME type.
        assertEquals("vnd.android.cursor.item/mt-note", cr.getType(a));
        assertEquals(0, cr.update(a, v, "notetext='b'", null));
        assertEquals(1, cr.update(a, v, "notetext='a'", null));
        assertEquals(1, cr.update(a, v, "notetext=?", new String[]{"a"}));
        assertEquals(0, cr.delete(a, "notetext=?", new String[]{"b"}));
        // A query whose extra condition fails for the row returns an empty cursor, not an error.
        try (Cursor c = cr.query(a, null, "notetext=?", new String[]{"b"}, null)) {
            assertEquals(0, c.getCount());
        }
        assertEquals(List.of("A2/a", "B/a"), rows());
        assertEquals(1, cr.delete(a, "notetext=?", new String[]{"a"}));
        assertEquals(List.of("B/a"), rows());
    }
}
