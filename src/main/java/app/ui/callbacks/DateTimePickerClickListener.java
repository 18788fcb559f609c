/*
 * Handles clicks on the add-note screen, with the mode fixed at construction choosing the
 * behaviour. Every mode first hides the keyboard over noteTextEdit; mode 1 then shows a
 * DatePickerFragment and any other mode shows a TimePickerFragment. Both pickers start from the
 * saved reminder if the note has one, otherwise from the current moment. Both report the picked
 * value back to the AddToDoActivity set as their callback.
 */
package app.ui.callbacks;

import android.text.format.DateFormat;
import android.view.View;

import com.draritro.oneswipenotesfree.activities.AddToDoActivity;

import datepicker.DatePickerFragment;
import timepicker.TimePickerFragment;

import java.util.Calendar;
import java.util.Date;

/**
 * Shared OnClickListener for the add-note screen: hides the keyboard and, depending
 * on the mode, opens a date or time picker initialised with the reminder date
 * (or the current date when the note has no reminder).
 */
public final class DateTimePickerClickListener implements View.OnClickListener {
    public final int mode; // 0 = hide keyboard, 1 = show DatePicker, otherwise show TimePicker
    public final AddToDoActivity activity;

    public DateTimePickerClickListener(AddToDoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                activity.hideKeyboard(activity.noteTextEdit);
                break;
            case 1:
                activity.hideKeyboard(activity.noteTextEdit);
                Date date;
                // The reminder date is used only when a note is loaded and its reminderTime is
                // positive; a new note, or one with reminderTime 0, opens the picker on today.
                if (activity.note != null && activity.note.reminderTime > 0) {
                    date = activity.reminderDate;
                } else
                    date = new Date();

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based (January is 0), and the value is copied into
                // another Calendar below, so no offset is needed.
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerFragment fragment = new DatePickerFragment();
                fragment.callback = activity;
                // Only the year, month and day of the fragment's own calendar are overwritten; its
                // other fields keep whatever the fragment set up.
                Calendar pickerCalendar = fragment.calendar;
                pickerCalendar.set(Calendar.YEAR, year);
                pickerCalendar.set(Calendar.MONTH, month);
                pickerCalendar.set(Calendar.DAY_OF_MONTH, day);
                fragment.darkTheme = false;
                fragment.accentColor = -1;
                fragment.vibrate = true;
                fragment.dismissOnPause = false;
                fragment.show(activity.getFragmentManager(), "DateFragment");
                break;
            default:
                activity.hideKeyboard(activity.noteTextEdit);
                Date now;
                if (activity.note != null && activity.note.reminderTime > 0) {
                    now = activity.reminderDate;
                } else
                    now = new Date();

                Calendar cal = Calendar.getInstance();
                cal.setTime(now);
                // Example: a reminder at 18:45 gives hour 18 and minute 45; HOUR_OF_DAY is always
                // the 0-23 clock, whatever display format is chosen below.
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);
                // Follows the device's 12/24-hour setting, so the picker matches the clock format
                // the user sees elsewhere.
                boolean is24h = DateFormat.is24HourFormat(activity);
                TimePickerFragment timeFrag = new TimePickerFragment();
                timeFrag.callback = activity;
                timeFrag.initialHour = hour;
                timeFrag.initialMinute = minute;
                timeFrag.is24HourMode = is24h;
                timeFrag.keyboardMode = false;
                timeFrag.title = "";
                timeFrag.darkTheme = false;
                timeFrag.accentColor = -1;
                timeFrag.vibrate = true;
                timeFrag.show(activity.getFragmentManager(), "TimeFragment");
                break;
        }
    }
}
