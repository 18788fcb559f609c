/*
 * Tracks day toggles in the days dialog: each click updates activity.selectedDays and redraws
 * daysDescText from scratch, but writes nothing to storage.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import com.draritro.oneswipenotesfree.activities.AddToDoActivity;

/**
 * OnMultiChoiceClickListener for the "Add Task On Days" dialog.
 * Toggles days in the boolean array, rebuilds the ~-separated list,
 * and updates the description text.
 */
public final class DaySelectionListener implements DialogInterface.OnMultiChoiceClickListener {
    public final AddToDoActivity activity;

    public DaySelectionListener(AddToDoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int index, boolean isChecked) {
        AddToDoActivity activity = this.activity;
        // selectedDays is indexed in parallel with weekdayNames, so both must share the same order
        // and selectedDays must be at least as long.
        activity.selectedDays[index] = isChecked;

        String ds = "";
        for (int i = 0; i < activity.weekdayNames.length; i++) {
            if (activity.selectedDays[i]) {
                ds = ds + activity.weekdayNames[i] + "~";
            }
        }

        if (ds.endsWith("~")) {
            ds = ds.substring(0, ds.length() - 1);
        }

        // Example: with Mon and Wed checked, the loop builds "Mon~Wed~", which is trimmed to
        // "Mon~Wed" and shown as "Mon, Wed". With nothing checked the string stays empty, so the
        // warning appears.
        if (ds.length() > 2) {
            activity.daysDescText.setText(ds.replace("~", ", "));
        } else {
            activity.daysDescText.setText("You must select at least single day!!");
        }
    }
}
