package loadercallback;

import android.app.LoaderManager;
import android.database.Cursor;

/**
 * The main screen as the notes loader's callbacks.
 */
public interface NotesLoaderCallbacks extends LoaderManager.LoaderCallbacks<Cursor> {
}
