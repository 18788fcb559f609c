/*
 * Exposes the NotesMaster SQLite table through a content URI and routes create, read, update and
 * delete calls by the URI given. Code 100 addresses the whole table, and code 110 addresses one
 * row whose numeric id is the last path segment. The database helper is created in onCreate, so
 * every other method relies on that having run first. Each write notifies observers of the URI it
 * was given, and each query cursor watches its own URI, so open cursors learn of changes made
 * through this provider.
 */
package com.draritro.oneswipenotesfree.contentproviders;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import database.NotesDbHelper;

public class NotesContentProvider extends ContentProvider{

    public NotesDbHelper dbHelper;

    public static final Uri contentUri = Uri.parse("content://com.draritro.oneswipenotesfree.contentproviders.NotesContentProvider/notes");

    /**
     * "#" matches only a numeric segment, so "notes/5" gives 110, while "notes/abc" or any other
     * path gives NO_MATCH; delete, query and update reject that with IllegalArgumentException.
     */
    public static final UriMatcher uriMatcher;
    static{
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.draritro.oneswipenotesfree.contentproviders.NotesContentProvider", "notes", 100);
        uriMatcher.addURI("com.draritro.oneswipenotesfree.contentproviders.NotesContentProvider", "notes/#", 110);
    }

    public NotesContentProvider(){}

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs){
        int numberRowsDeleted = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // With a null selection, case 100 deletes every row in the table, as SQLiteDatabase.delete
        // does with a null where clause.
        switch(uriMatcher.match(uri)){
            case 100:
                numberRowsDeleted = db.delete("NotesMaster", selection, selectionArgs);
                break;
            case 110:
                String orderId = uri.getLastPathSegment();
                // For one row, the caller's selection is wrapped in parentheses and ANDed with the
                // id. For example, uri notes/5 with "done=1" becomes "(done=1) and _id=5", so an
                // OR inside the selection still applies only to that row.
                if(TextUtils.isEmpty(selection)){
                    numberRowsDeleted = db.delete("NotesMaster", "_id=" + orderId, null);
                }else{
                    numberRowsDeleted = db.delete("NotesMaster", "(" + selection + ") and _id=" + orderId, selectionArgs);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown or Invalid URI " + uri);
        }
        // Observers are notified even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return numberRowsDeleted;
    }

    @Override
    public final String getType(Uri uri){
        // An unmatched URI gets null here rather than the exception that delete, query and update
        // throw.
        switch(uriMatcher.match(uri)){
            case 100:
                return "vnd.android.cursor.dir/mt-notes";
            case 110:
                return "vnd.android.cursor.item/mt-note";
            default:
                return null;
        }
    }

    @Override
    public final Uri insert(Uri uri, ContentValues contentValues){
        long rowId = 0L;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Only the table URI accepts inserts. For a single-row or unknown URI, rowId stays 0 and
        // the method ends in the SQLException below.
        switch(uriMatcher.match(uri)){
            case 100:
                rowId = db.insert("NotesMaster", null, contentValues);
                break;
        }
        // SQLiteDatabase.insert returns -1 on failure, so any non-positive id counts as failure.
        // Row 12 returns .../notes/12, while the change notification goes to the table URI that
        // was passed in.
        if(rowId > 0){
            Uri noteUri = ContentUris.withAppendedId(uri, rowId);
            getContext().getContentResolver().notifyChange(uri, null);
            return noteUri;
        }else{
            throw new SQLException("Failed to insert row into " + uri);
        }
    }

    @Override
    public final boolean onCreate(){
        dbHelper = new NotesDbHelper(getContext());
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder){
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        switch(uriMatcher.match(uri)){
            case 100:
                sqLiteQueryBuilder.setTables("NotesMaster");
                break;
            case 110:
                sqLiteQueryBuilder.setTables("NotesMaster");
                // The id restriction goes into the builder's WHERE clause, and the caller's
                // selection is ANDed with it when the query runs.
                sqLiteQueryBuilder.appendWhere("_id=" + uri.getLastPathSegment());
                break;
            default:
                throw new IllegalArgumentException("Unknown URI");
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = sqLiteQueryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Registers the cursor for the notifyChange calls that the write methods issue on this
        // URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public final int update(final Uri uri, ContentValues contentValues, String selection, String[] selectionArgs){
        int rowsUpdated = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch(uriMatcher.match(uri)){
            case 100:
                rowsUpdated = db.update("NotesMaster", contentValues, selection, selectionArgs);
                break;
            case 110:
                String notesId = uri.getLastPathSegment();
                // The id clause comes first and the caller's selection is appended, e.g. "_id=5
                // AND (done=1)".
                StringBuilder modSelection = new StringBuilder("_id=" + notesId);
                if(!TextUtils.isEmpty(selection)){
                    modSelection.append(" AND (" + selection + ")");
                }
                rowsUpdated = db.update("NotesMaster", contentValues, modSelection.toString(), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI");
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }
}
