/*
 * Holds the schema: COLUMNS lists the thirteen columns in table order, and onCreate builds the
 * table the first time the database file is opened at version 1.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the NotesMaster table behind NotesContentProvider.
 */
public class NotesDbHelper extends SQLiteOpenHelper {
    public static final String[] COLUMNS = {"_id", "flag", "recordid", "notetitle", "notetext", "bigicon",
            "reminder", "repeaton", "days", "dateinmili", "timehours", "timeminutes", "createdon"};

    public NotesDbHelper(Context context) {
        super(context, "notes.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // reminder, repeaton and dateinmili default to 0, so inserts that omit them read back in
        // Note as off, no repeat and no time; AUTOINCREMENT keeps ids of deleted notes from being
        // reused.
        db.execSQL("CREATE TABLE NotesMaster (_id INTEGER PRIMARY KEY AUTOINCREMENT, flag TEXT, recordid INTEGER,"
                + " notetitle TEXT, notetext TEXT, bigicon INTEGER, reminder INTEGER DEFAULT 0,"
                + " repeaton INTEGER DEFAULT 0, days TEXT, dateinmili INTEGER DEFAULT 0, timehours INTEGER,"
                + " timeminutes INTEGER, createdon INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
