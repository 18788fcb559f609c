/*
 * Handles taps on the notes panel according to a type fixed at construction. Depending on that
 * type, it ignores the tap, closes the panel with an exit animation followed by a delayed step, or
 * saves the title text as a new note. A saved note is inserted through the notes content provider,
 * the service's list adapter is then rebuilt from every note, and the field is cleared.
 */
package app.service;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import tasks.DelayedStep;

import com.draritro.oneswipenotesfree.AppSwipeNote;
import com.draritro.oneswipenotesfree.contentproviders.NotesContentProvider;
import com.draritro.oneswipenotesfree.services.BackgroundService;

import java.util.Date;

import adapters.NoteListAdapter;
import icons.IconSource;
import model.Note;

/**
 * onClick listener for panel
 */
public final class ServiceClickListener implements View.OnClickListener {
    public final int type;
    public final BackgroundService service;

    public ServiceClickListener(BackgroundService service, int type) {
        this.type = type; // 0 = nothing, 1 = close panel, otherwise add text
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0:
                break;
            case 1:
                BackgroundService.animateExit(service);

                Handler mHandler = new Handler();
                // Step code 12 runs 250 ms later on the Looper of the thread that made this
                // Handler.
                mHandler.postDelayed(new DelayedStep(12, this), 250);

                break;
            // Empty title text saves nothing. Text made only of spaces still has a non-zero length
            // and is saved.
            default:
                // Add text
                if (service.titleEdit.getText().length() > 0) {
                    String notetitle = service.titleEdit.getText().toString();
                    ContentValues values = new ContentValues();

                    values.put("flag", "notified");
                    values.put("notetitle", notetitle);
                    values.put("reminder", 0);
                    values.put("repeaton", 0);
                    values.put("bigicon", IconSource.current.getValue());
                    // createdon holds the current time in milliseconds since the epoch.
                    values.put("createdon", new Date().getTime());

                    Uri uri = AppSwipeNote.context.getContentResolver().insert(NotesContentProvider.contentUri, values);

                    ContentUris.parseId(uri);
                    // The adapter is replaced rather than updated, so the list reloads all notes,
                    // including the one just inserted.
                    service.adapter = new NoteListAdapter(service.getApplicationContext(), Note.getAllNotes());
                    service.noteList.setAdapter(service.adapter);
                    // The field is cleared last, so if an earlier step throws, the typed text
                    // stays in place.
                    service.titleEdit.setText("");
                }
                break;
        }
    }
}
