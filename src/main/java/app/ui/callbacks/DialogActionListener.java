/*
 * Handles a dialog's confirming click in one of two ways chosen by kind, with target cast to the
 * object that kind expects; a target of another type fails the cast.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import com.draritro.oneswipenotesfree.activities.AddToDoActivity;
import com.draritro.oneswipenotesfree.activities.GestureSettingActivity;

import model.Note;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;

/**
 * Shared 2-arg OnClickListener handling two dialog callbacks:
 *   0. AddToDoActivity days dialog -> save the selected days
 *   default. colour picker dialog -> pass the picked colour to GestureSettingActivity
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        switch (kind) {
            case 0:
                AddToDoActivity activity = (AddToDoActivity) target;
                // values is cleared so that only the "days" entry reaches Note.update, not
                // leftovers from other listeners sharing the same map.
                activity.values.clear();
                String days = "";
                for (int i = 0; i < activity.selectedDays.length; i++) {
                    if (activity.selectedDays[i]) {
                        // Stores 1-based positions, not names: with the first and third days
                        // checked this gives "1~3~", trailing separator kept; with nothing checked
                        // it stores an empty string.
                        days += (i + 1) + "~";
                    }
                }
                activity.values.put("days", days);
                Note.update(activity.values, activity.noteId);
                break;
            default:
                // The picked colour is read from the dialog itself and forwarded to the
                // GestureSettingActivity registered as its listener.
                ColorPickerDialog picker = (ColorPickerDialog) target;
                ((GestureSettingActivity) picker.colorPickerDialogListener).updateGestureColor(picker.color);
                break;
        }
    }
}
