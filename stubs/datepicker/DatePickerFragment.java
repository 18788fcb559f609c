// Stand-in for a material date-picker dialog fragment: the platform DatePickerDialog in a DialogFragment.
package datepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import java.util.Calendar;

import noteedit.NoteEditHost;

public class DatePickerFragment extends DialogFragment {
    public NoteEditHost callback;
    public Calendar calendar = Calendar.getInstance();
    public boolean darkTheme;
    public int accentColor;
    public boolean vibrate;
    public boolean dismissOnPause;

    public DatePickerFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Unlike the library, this stub never reads darkTheme, accentColor, vibrate or
        // dismissOnPause.
        return new DatePickerDialog(getActivity(), (view, y, m, d) -> {
            if (callback != null) callback.onDateSet(y, m, d);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }
}
