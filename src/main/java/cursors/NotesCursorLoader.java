package cursors;

import android.content.Context;
import android.content.CursorLoader;
import android.net.Uri;

/**
 * Loads the notes for the main list and reloads them when the provider reports a change.
 */
public class NotesCursorLoader extends CursorLoader {
    public NotesCursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs) {
        super(context, uri, projection, selection, selectionArgs, null);
    }
}
