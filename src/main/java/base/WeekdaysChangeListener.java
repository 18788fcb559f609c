/*
 * Reacts to each change of the weekday picker by rewriting one column of the note the editor
 * holds, using the editor's shared ContentValues and its noteId.
 */
package base;

import android.text.TextUtils;
import android.view.View;

import com.dpro.widgets.OnWeekdaysChangeListener;
import com.draritro.oneswipenotesfree.activities.AddToDoActivity;

import java.util.List;

import model.Note;

/**
 * Code 24: stores the weekdays picked as "~"-joined Calendar day numbers in the note's "days".
 */
public final class WeekdaysChangeListener implements OnWeekdaysChangeListener {
    public final int code;
    public final AddToDoActivity activity;

    public WeekdaysChangeListener(int code, AddToDoActivity activity) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public void onChange(View view, int clickedDayOfWeek, List<Integer> selectedDays) {
        // The values object is shared with the editor, so it is cleared first to keep earlier keys
        // from being written again; days 2 and 4 store "2~4", and an empty selection stores "".
        activity.values.clear();
        activity.values.put("days", TextUtils.join("~", selectedDays));
        Note.update(activity.values, activity.noteId);
    }
}
