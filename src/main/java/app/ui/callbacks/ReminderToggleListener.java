package app.ui.callbacks;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.CompoundButton;

import com.draritro.oneswipenotesfree.activities.AddToDoActivity;

/**
 * Reminder switch handler. On Android 12+ switching the reminder on first asks for the exact
 * alarm permission and turns the switch back off; switching the reminder off also clears the
 * reminder date and the repeat settings.
 */
public final class ReminderToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final AddToDoActivity activity;

    public ReminderToggleListener(AddToDoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        //for android 12 API-31 or above
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        if (isChecked && Build.VERSION.SDK_INT >= 31 && !alarms.canScheduleExactAlarms()) {
            Intent intent = new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM");
            activity.startActivity(intent);
            buttonView.setChecked(false);
            return;
        }

        if (!isChecked) {
            activity.reminderDate = null;
            activity.repeatSwitch.setChecked(false);
            activity.checkRepeatRadio(0);
        }
        activity.reminderOn = isChecked;
        activity.refreshReminderDisplay();
        activity.animateReminderLayout(isChecked);
        activity.hideKeyboard(activity.noteTextEdit);
    }
}
