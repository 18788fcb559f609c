/*
 * Renders the main list straight from a cursor over the notes table: each row shows the notetitle
 * column and, when tapped, starts the note editor with that row's _id passed as the "noteid"
 * extra.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.draritro.oneswipenotesfree.activities.AddToDoActivity;
import com.draritro.oneswipenotesfree.activities.MainActivity;

/**
 * The main list: one row a note, its title; tapping a row opens the note in AddToDoActivity.
 */
public class NotesListAdapter extends CursorAdapter {
    public NotesListAdapter(MainActivity activity) {
        // The adapter starts with no cursor, so the list stays empty until a cursor is swapped or
        // changed in; flags 0 turn off the adapter's own requery, which leaves reloading to the
        // loader.
        super(activity, null, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
    }

    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        ((TextView) view).setText(cursor.getString(cursor.getColumnIndexOrThrow("notetitle")));
        // The id is read during binding because row views are recycled; the new listener captures
        // this row's id and replaces the one set for the row the view showed before.
        final int noteId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        view.setOnClickListener(v -> context.startActivity(new Intent(context, AddToDoActivity.class).putExtra("noteid", noteId)));
    }
}
