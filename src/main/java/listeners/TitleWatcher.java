/*
 * Copies the editor's title text into the activity after every edit, so editor code that reads
 * noteTitle sees the current text without querying the field.
 */
package listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.draritro.oneswipenotesfree.activities.AddToDoActivity;

/**
 * Code 1: keeps the editor's noteTitle in step with its title field.
 */
public final class TitleWatcher implements TextWatcher {
    public final AddToDoActivity activity;
    public final int code;

    public TitleWatcher(AddToDoActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only afterTextChanged acts, because it sees the final text once per edit, including a
        // clear to an empty string.
        activity.noteTitle = s.toString();
    }
}
