/*
 * Writes the chosen repeat type straight into the stored note for activity.noteId each time a
 * radio row is checked, without waiting for any save step.
 */
package app.ui.callbacks;

import android.widget.RadioGroup;

import com.draritro.oneswipenotesfree.R;
import com.draritro.oneswipenotesfree.activities.AddToDoActivity;

import model.Note;

/**
 * OnCheckedChangeListener for the Daily/Weekly/Monthly/Yearly rows of the repeat
 * option group; stores the chosen repeat type (1 daily, 2 weekly, 3 monthly, 4 yearly).
 */
public final class RepeatOptionListener implements RadioGroup.OnCheckedChangeListener {
    public final AddToDoActivity activity;

    public RepeatOptionListener(AddToDoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radioDaily:
                // values is a map shared with other listeners, so clearing it first keeps
                // Note.update from writing stale entries along with "repeaton".
                activity.values.clear();
                activity.values.put("repeaton", 1);
                Note.update(activity.values, activity.noteId);
                break;
            case R.id.radioWeekly:
                activity.values.clear();
                activity.values.put("repeaton", 2);
                Note.update(activity.values, activity.noteId);
                break;
            case R.id.radioMonthly:
                activity.values.clear();
                activity.values.put("repeaton", 3);
                Note.update(activity.values, activity.noteId);
                break;
            case R.id.radioYearly:
                activity.values.clear();
                activity.values.put("repeaton", 4);
                Note.update(activity.values, activity.noteId);
                break;
            // Any other checked ID, including -1 when the group's selection is cleared, writes
            // nothing.
            default:
                break;
        }
    }
}
