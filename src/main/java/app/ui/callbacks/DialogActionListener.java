package app.ui.callbacks;

import android.content.DialogInterface;

import com.draritro.oneswipenotesfree.activities.AddToDoActivity;
import com.draritro.oneswipenotesfree.activities.GestureSettingActivity;

import model.Note;

import i4.GestureSettingItem;

/**
 * Shared 2-arg OnClickListener handling two dialog callbacks:
 *   0. AddToDoActivity days dialog -> save the selected days
 *   default. gesture setting dialog -> pass the chosen value to GestureSettingActivity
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
                AddToDoActivity helpRef = (AddToDoActivity) target;
                helpRef.values.clear();
                String days = "";
                for (int i = 0; i < helpRef.selectedDays.length; i++) {
                    if (helpRef.selectedDays[i]) {
                        days += (i + 1) + "~";
                    }
                }
                helpRef.values.put("days", days);
                Note.update(helpRef.values, helpRef.noteId);
                break;
            default:
                GestureSettingItem deleteNote = (GestureSettingItem) target;
                ((GestureSettingActivity) deleteNote.host).updateGestureColor(deleteNote.value);
                break;
        }
    }
}
