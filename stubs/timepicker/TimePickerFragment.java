// Stand-in for a material time-picker dialog fragment: the platform TimePickerDialog in a DialogFragment.
package timepicker;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;

import noteedit.NoteEditHost;

public class TimePickerFragment extends DialogFragment {
    public NoteEditHost callback;
    public int initialHour;
    public int initialMinute;
    public boolean is24HourMode;
    public boolean keyboardMode;
    public String title;
    public boolean darkTheme;
    public int accentColor;
    public boolean vibrate;

    public TimePickerFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Unlike the library, this stub never reads keyboardMode, darkTheme, accentColor or
        // vibrate.
        TimePickerDialog dialog = new TimePickerDialog(getActivity(), (view, h, m) -> {
            if (callback != null) callback.onTimeSet(h, m);
        }, initialHour, initialMinute, is24HourMode);
        if (title != null && title.length() > 0) dialog.setTitle(title);
        return dialog;
    }
}
