package app.ui.callbacks;

import android.content.DialogInterface;

import com.draritro.oneswipenotesfree.activities.AddToDoActivity;
import com.draritro.oneswipenotesfree.activities.GestureSettingActivity;

import data.Note;

import gesture.GestureSettingItem;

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
                helpRef.values.put("days", helpRef.daysDescText.getText().toString());
                Note.update(helpRef.values, helpRef.noteId);
                break;
            default:
                GestureSettingItem deleteNote = (GestureSettingItem) target;
                ((GestureSettingActivity) deleteNote.host).updateGestureColor(deleteNote.value);
                break;
        }
    }
}
