/*
 * Tests note reminders end to end. The editor's date, time, repeat type and days are set, stored
 * in the notes row and scheduled as exact alarms aimed at BackgroundReceiver. The tests then check
 * what happens when such an alarm fires, on boot and when the daily job runs. Alarms are read back
 * from the alarm manager shadow and keyed by the noteid extra of their saved intent. Broadcasts
 * are delivered by creating the receivers that resolve for them and calling onReceive directly.
 * The service the receiver starts is then run by hand until it stops itself.
 */
package com.draritro.oneswipenotesfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.PowerManager;
import android.view.ViewGroup;

import com.draritro.oneswipenotesfree.activities.AddToDoActivity;
import com.draritro.oneswipenotesfree.activities.MainActivity;
import com.draritro.oneswipenotesfree.activities.PopupActivity;
import com.draritro.oneswipenotesfree.contentproviders.NotesContentProvider;
import com.draritro.oneswipenotesfree.receivers.BackgroundReceiver;
import com.draritro.oneswipenotesfree.services.BottomGestureService;
import com.draritro.oneswipenotesfree.services.ScheduleNotesJobService;
import com.draritro.oneswipenotesfree.services.notificationActionService;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import model.Note;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    Application app = RuntimeEnvironment.getApplication();
    AlarmManager am = app.getSystemService(AlarmManager.class);
    NotificationManager nm = app.getSystemService(NotificationManager.class);

    @Before
    public void setUp() {
        // Exact alarms are allowed unless a test revokes them, as
        // reminderSwitchAsksForExactAlarmPermissionWhenMissing does.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    /**
     * With no id the editor opens a new note; with an id it opens that row. Either way setup runs
     * it to resumed.
     */
    AddToDoActivity editor(Integer noteId) {
        Intent i = new Intent(app, AddToDoActivity.class);
        if (noteId != null) i.putExtra("noteid", noteId);
        return Robolectric.buildActivity(AddToDoActivity.class, i).setup().get();
    }

    /**
     * The reminder switch is clicked after the title is typed, turning reminders on while exact
     * alarms are permitted.
     */
    AddToDoActivity newNote(String title) {
        AddToDoActivity a = editor(null);
        a.noteTextEdit.setText(title);
        a.reminderSwitch.performClick();
        return a;
    }

    /**
     * Idles after the click so any work the save posts has run before rows or alarms are checked.
     */
    void save(AddToDoActivity a) {
        shadowOf(a).clickMenuItem(R.id.action_save);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Idling after the positive button lets the dialog's callback update the editor's fields.
     */
    void ok(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The date field opens a DatePickerDialog and the time field a TimePickerDialog, each taken as
     * the latest dialog shown. Calendar.MONTH is zero-based, which matches what updateDate
     * expects.
     */
    void pick(AddToDoActivity a, Calendar c) {
        a.remindDateEdit.performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        ok(d);
        a.remindTimeEdit.performClick();
        ShadowLooper.idleMainLooper();
        TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
        t.updateTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        ok(t);
    }

    ContentValues row(int id) {
        // Appends the id to the content URI to address one row; the assertion fails if that row
        // does not exist.
        Cursor c = app.getContentResolver().query(Uri.parse(NotesContentProvider.contentUri + "/" + id), null, null, null, null);
        assertTrue(c.moveToFirst());
        ContentValues v = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(c, v);
        c.close();
        return v;
    }

    /**
     * Inserts a reminder-enabled row through the provider. at is the trigger time in epoch
     * milliseconds and repeat is stored as repeaton.
     */
    int insert(String title, long at, int repeat) {
        ContentValues v = new ContentValues();
        v.put("notetitle", title);
        v.put("notetext", title + " text");
        v.put("dateinmili", at);
        v.put("reminder", 1);
        v.put("repeaton", repeat);
        return (int) ContentUris.parseId(app.getContentResolver().insert(NotesContentProvider.contentUri, v));
    }

    /**
     * Shifts today by addDays and sets hour:minute with seconds and milliseconds zeroed. For
     * example, at(1, 10, 30) is tomorrow at 10:30:00.000, so it compares exactly with stored alarm
     * times.
     */
    Calendar at(int addDays, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, addDays);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /**
     * Each alarm must be the action_execute_schedule broadcast to BackgroundReceiver. A second
     * alarm for the same id would overwrite the first in the map.
     */
    Map<Integer, Long> scheduled() {
        Map<Integer, Long> m = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm s : shadowOf(am).getScheduledAlarms()) {
            Intent i = shadowOf(s.operation).getSavedIntent();
            assertEquals(BackgroundReceiver.class.getName(), i.getComponent().getClassName());
            assertEquals("action_execute_schedule", i.getAction());
            m.put(i.getIntExtra("noteid", -1), s.triggerAtTime);
        }
        return m;
    }

    // Hands the broadcast to the receivers the manifest names for it.
    void deliver(Intent i) throws Exception {
        // Fails if no receiver resolves for the intent, so a delivery that reached nobody cannot
        // pass.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(i, 0);
        assertFalse(receivers.isEmpty());
        for (ResolveInfo r : receivers) {
            ((BroadcastReceiver) Class.forName(r.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app, i);
        }
    }

    /**
     * The receiver is expected to start notificationActionService. The test runs it with startId 1
     * and polls up to 100 times at 50 ms, about 5 s, for the service to stop itself before idling
     * the main looper.
     */
    void runService() throws Exception {
        Intent i = shadowOf(app).getNextStartedService();
        assertEquals(notificationActionService.class.getName(), i.getComponent().getClassName());
        notificationActionService s = Robolectric.buildService(notificationActionService.class, i).create().startCommand(0, 1).get();
        for (int n = 0; n < 100 && !shadowOf(s).isStoppedBySelf(); n++) Thread.sleep(50);
        assertTrue(shadowOf(s).isStoppedBySelf());
        ShadowLooper.idleMainLooper();
    }

    void assertStarted(Class<?> service) {
        // Takes the next started service off the queue, so repeated calls see successive starts.
        assertEquals(service.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void reminderSetWithPickersIsSavedAndScheduled() {
        AddToDoActivity a = newNote("Dentist");
        // Tomorrow at 10:30 is stored as timehours 10 and timeminutes 30. The millisecond time
        // equals the picked one to the minute, and exactly one alarm is scheduled, at that
        // instant.
        Calendar when = at(1, 10, 30);
        pick(a, when);
        assertEquals(AddToDoActivity.formatDate("d MMM, yyyy", when.getTime()), a.remindDateEdit.getText().toString());
        save(a);
        assertTrue(a.isFinishing());
        ContentValues v = row(a.noteId);
        assertEquals(1, (int) v.getAsInteger("reminder"));
        assertEquals(10, (int) v.getAsInteger("timehours"));
        assertEquals(30, (int) v.getAsInteger("timeminutes"));
        assertEquals(when.getTimeInMillis() / 60000, v.getAsLong("dateinmili") / 60000);
        assertEquals(Map.of(a.noteId, when.getTimeInMillis()), scheduled());
    }

    @Test
    public void repeatAndDaysAreStoredAndShownOnReopen() {
        AddToDoActivity a = newNote("Gym");
        // Each change is written to the row at once, before any save: the repeat switch sets
        // repeaton 1 and the weekly radio sets 2.
        a.repeatSwitch.performClick();
        assertEquals(1, (int) row(a.noteId).getAsInteger("repeaton"));
        a.findViewById(R.id.radioWeekly).performClick();
        assertEquals(2, (int) row(a.noteId).getAsInteger("repeaton"));
        a.daysView.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking item 0 and confirming leaves Monday to Saturday selected. The days column
        // stores their numbers 2 to 7 with ~ separators.
        shadowOf(d).clickOnItem(0);
        ok(d);
        assertEquals("Monday, Tuesday, Wednesday, Thursday, Friday, Saturday", a.daysDescText.getText().toString());
        assertEquals("2~3~4~5~6~7~", row(a.noteId).getAsString("days"));
        ((ViewGroup) a.weekdaysPicker).getChildAt(1).performClick();
        assertEquals("1~3~4~5~6~7", row(a.noteId).getAsString("days"));
        save(a);
        // Reopening the note restores the weekly radio, the switch and the picker's days from the
        // row.
        AddToDoActivity b = editor(a.noteId);
        assertEquals(R.id.radioWeekly, b.repeatGroup.getCheckedRadioButtonId());
        assertTrue(b.repeatSwitch.isChecked());
        assertEquals(List.of(1, 3, 4, 5, 6, 7), b.weekdaysPicker.getSelectedDays());
    }

    @Test
    public void firedAlarmNotifiesMarksNotifiedAndOpensPopup() throws Exception {
        // ShowPopup must be on for the popup activity to start after the alarm.
        AppSwipeNote.prefs.edit().putBoolean("ShowPopup", true).commit();
        int id = insert("Bob", at(1, 9, 0).getTimeInMillis(), 0);
        MainActivity.scheduleNotifications();
        deliver(shadowOf(shadowOf(am).peekNextScheduledAlarm().operation).getSavedIntent());
        runService();
        // The notification uses the note id as its id and sits on a registered channel. It shows
        // the row's title and text and vibrates in a 1000/1000 ms pattern.
        Notification n = shadowOf(nm).getNotification(id);
        assertNotNull(nm.getNotificationChannel(n.getChannelId()));
        assertEquals("Bob", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Bob text", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertArrayEquals(new long[]{1000, 1000}, n.vibrate);
        assertEquals("notified", row(id).getAsString("flag"));
        // The last intent in the tap's pending intent opens MainActivity; the row's flag has
        // already become notified.
        Intent[] tap = shadowOf(n.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), tap[tap.length - 1].getComponent().getClassName());
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(id, popup.getIntExtra("_id", -1));
        PopupActivity p = Robolectric.buildActivity(PopupActivity.class, popup).setup().get();
        assertEquals("Bob", p.titleView.getText().toString());
        assertEquals("Bob text", p.descriptionView.getText().toString());
        // Tapping the bottom view closes the popup.
        p.findViewById(R.id.viewBottom).performClick();
        assertTrue(p.isFinishing());
    }

    @Test
    public void popupWithUnknownIdCloses() {
        Intent i = new Intent(app, PopupActivity.class).putExtra("_id", 999);
        // A popup for an id with no row finishes during setup.
        assertTrue(Robolectric.buildActivity(PopupActivity.class, i).setup().get().isFinishing());
    }

    @Test
    public void dailyJobAndBootRescheduleAndRestartGesture() throws Exception {
        AppSwipeNote.prefs.edit().putBoolean("bottomgesture", true).commit();
        long when = at(2, 8, 0).getTimeInMillis();
        int id = insert("Boot", when, 0);
        Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // Launching MainActivity registers periodic job 1 for ScheduleNotesJobService every
        // 86400000 ms, one day.
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(1);
        assertEquals(ScheduleNotesJobService.class.getName(), job.getService().getClassName());
        assertEquals(86400000, job.getIntervalMillis());
        // Cleared so the next started service seen is the one the job starts.
        shadowOf(app).clearStartedServices();
        // The job runs with null parameters. It schedules the note's alarm and, since
        // bottomgesture is on, starts BottomGestureService.
        Robolectric.buildService(ScheduleNotesJobService.class).create().get().onStartJob(null);
        assertEquals(Map.of(id, when), scheduled());
        assertStarted(BottomGestureService.class);
        // With the alarm cancelled, the boot broadcast starts the action service with the boot
        // action. That service schedules the same alarm again and restarts the gesture service.
        am.cancel(shadowOf(am).peekNextScheduledAlarm().operation);
        deliver(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals("action_execute_boot_completed", shadowOf(app).peekNextStartedService().getAction());
        runService();
        assertStarted(BottomGestureService.class);
        assertEquals(Map.of(id, when), scheduled());
    }

    @Test
    public void pastOneOffReminderIsRefusedButPastRepeatIsSaved() {
        AddToDoActivity a = newNote("Late");
        // Yesterday at 9:00 as a one-off is refused with a toast, the editor stays open, and
        // reminder is stored as 0.
        pick(a, at(-1, 9, 0));
        save(a);
        assertEquals("The date you entered is in the past.", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals(0, (int) row(a.noteId).getAsInteger("reminder"));
        // Turning repeat on makes the same past time acceptable, so the save then finishes with
        // reminder 1.
        a.repeatSwitch.performClick();
        save(a);
        assertTrue(a.isFinishing());
        assertEquals(1, (int) row(a.noteId).getAsInteger("reminder"));
    }

    @Test
    public void reminderSwitchAsksForExactAlarmPermissionWhenMissing() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        AddToDoActivity a = newNote("No am");
        // Without the permission, turning the reminder on opens the exact-alarm request screen and
        // leaves both the switch and reminderOn off.
        assertEquals("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", shadowOf(a).getNextStartedActivity().getAction());
        assertFalse(a.reminderOn);
        assertFalse(a.reminderSwitch.isChecked());
        // After permission is granted and the switch turned on, it is revoked before the switch is
        // turned off; reminderOn ends false.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        a.reminderSwitch.performClick();
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        a.reminderSwitch.performClick();
        assertFalse(a.reminderOn);
    }

    @Test
    public void scheduleNotificationsFollowsRepeatType() {
        Calendar past = at(-40, 0, 0);
        // The anchor date is 40 days back at 00:00, with the day clamped to 28 so every month has
        // it.
        past.set(Calendar.DAY_OF_MONTH, Math.min(28, past.get(Calendar.DAY_OF_MONTH)));
        insert("a", at(-1, 9, 0).getTimeInMillis(), 0);
        int once = insert("b", at(3, 7, 15).getTimeInMillis(), 0);
        insert("c", past.getTimeInMillis(), 1);
        int monthly = insert("d", past.getTimeInMillis(), 3);
        int yearly = insert("e", past.getTimeInMillis(), 4);
        // A past one-off (a) and a past row with repeaton 1 (c) get no alarm. The future one-off
        // keeps its exact time.
        MainActivity.scheduleNotifications();
        Map<Integer, Long> s = scheduled();
        assertEquals(Set.of(once, monthly, yearly), s.keySet());
        assertEquals(at(3, 7, 15).getTimeInMillis(), (long) s.get(once));
        long now = System.currentTimeMillis(), day = 86400000L;
        // Repeaton 3 moves to the next time with the same day of month and time of day, under 31
        // days ahead.
        assertEquals(AddToDoActivity.formatDate("d H:mm", past.getTime()), AddToDoActivity.formatDate("d H:mm", new Date(s.get(monthly))));
        assertTrue(s.get(monthly) > now && s.get(monthly) < now + 31 * day);
        // Repeaton 4 moves to the same day, month and time, under 366 days ahead.
        assertEquals(AddToDoActivity.formatDate("d MMM H:mm", past.getTime()), AddToDoActivity.formatDate("d MMM H:mm", new Date(s.get(yearly))));
        assertTrue(s.get(yearly) > now && s.get(yearly) < now + 366 * day);
    }

    @Test
    public void notificationFollowsVibrateHideIconAndWakeUpPrefs() {
        // With vibrate off, hideicon and wakeup on and the screen off, the notification has no
        // vibration, uses the fully_trans icon, and a wake lock is held.
        AppSwipeNote.prefs.edit().putBoolean("vibrate", false).putBoolean("hideicon", true).putBoolean("wakeup", true).commit();
        shadowOf(app.getSystemService(PowerManager.class)).setIsScreenOn(false);
        // A trigger time of 0 works here because the notification is shown directly from the
        // loaded note, without scheduling.
        int id = insert("Quiet", 0, 0);
        MainActivity.showNoteNotification(app, Note.load(id));
        Notification n = shadowOf(nm).getNotification(id);
        assertNull(n.vibrate);
        assertEquals(R.drawable.fully_trans, n.getSmallIcon().getResId());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
