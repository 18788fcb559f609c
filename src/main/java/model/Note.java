/*
 * Maps NotesMaster rows to Note objects and back through the app's content resolver. Queries over
 * the provider URI fill Notes through from(), while load, update and delete address one row by
 * appending its id to that URI. Each static method uses the application context held in
 * AppSwipeNote, so it depends on AppSwipeNote.onCreate having run.
 */
package model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.draritro.oneswipenotesfree.AppSwipeNote;
import com.draritro.oneswipenotesfree.contentproviders.NotesContentProvider;

import java.util.ArrayList;

/**
 * A row of NotesMaster, read and written through NotesContentProvider.
 */
public class Note {
    public int id;
    public String title;
    public String description;
    public long reminderTime;
    public int reminderOn;
    public int repeatMode;
    public String days;

    /**
     * Reads seven of the table's columns; getColumnIndexOrThrow throws if the query's projection
     * leaves any of them out, and the null projections used here include them all.
     */
    private static Note from(Cursor cursor) {
        Note note = new Note();
        note.id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        note.title = cursor.getString(cursor.getColumnIndexOrThrow("notetitle"));
        note.description = cursor.getString(cursor.getColumnIndexOrThrow("notetext"));
        note.reminderTime = cursor.getLong(cursor.getColumnIndexOrThrow("dateinmili"));
        note.reminderOn = cursor.getInt(cursor.getColumnIndexOrThrow("reminder"));
        note.repeatMode = cursor.getInt(cursor.getColumnIndexOrThrow("repeaton"));
        note.days = cursor.getString(cursor.getColumnIndexOrThrow("days"));
        return note;
    }

    public static ArrayList<Note> getAllNotes() {
        ArrayList<Note> notes = new ArrayList<>();
        // A null projection returns every column and a null selection returns every row, in the
        // provider's default order.
        Cursor cursor = resolver().query(NotesContentProvider.contentUri, null, null, null, null);
        while (cursor.moveToNext()) {
            notes.add(from(cursor));
        }
        cursor.close();
        return notes;
    }

    /**
     * The note with this id, or null when there is none.
     */
    public static Note load(int id) {
        Cursor cursor = resolver().query(uri(id), null, null, null, null);
        // moveToFirst is false on an empty cursor, which is how a missing id yields null.
        Note note = cursor.moveToFirst() ? from(cursor) : null;
        cursor.close();
        return note;
    }

    public static void update(ContentValues values, int id) {
        resolver().update(uri(id), values, null, null);
    }

    public static void delete(int id) {
        resolver().delete(uri(id), null, null);
    }

    private static Uri uri(int id) {
        // For example, id 7 becomes the content URI followed by "/7".
        return Uri.parse(NotesContentProvider.contentUri + "/" + id);
    }

    private static ContentResolver resolver() {
        return AppSwipeNote.context.getContentResolver();
    }
}
