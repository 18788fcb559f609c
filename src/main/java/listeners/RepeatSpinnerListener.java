/*
 * Fills the spinner's required listener slot for the note editor: it keeps the editor and a code,
 * and both callbacks return at once, so picking an item writes nothing and triggers nothing.
 */
package listeners;

import android.view.View;
import android.widget.AdapterView;

import com.draritro.oneswipenotesfree.activities.AddToDoActivity;

/**
 * Code 2: the repeat spinner's choice is only shown; no column stores it.
 */
public final class RepeatSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final int code;
    public final AddToDoActivity activity;

    public RepeatSpinnerListener(int code, AddToDoActivity activity) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
