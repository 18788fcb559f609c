/*
 * Backs a list view with an in-memory list of notes, showing each note's title in the platform's
 * one-line list row.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import model.Note;

/**
 * The floating panel's list: one row a note, its title.
 */
public class NoteListAdapter extends ArrayAdapter<Note> {
    public NoteListAdapter(Context context, ArrayList<Note> notes) {
        super(context, android.R.layout.simple_list_item_1, notes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter inflates or reuses simple_list_item_1, whose root is a TextView, so the
        // cast holds; the title then replaces the item's default text.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).title);
        return view;
    }
}
