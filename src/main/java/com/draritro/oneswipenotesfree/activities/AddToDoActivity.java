/*
 * Edits a to-do note and its reminder and repeat settings, reading and writing rows through
 * NotesContentProvider and the Note helpers. onCreate finds the views and sets their listeners. It
 * then either loads the note named by the "noteid" extra or, when there are no extras or no
 * intent, inserts a blank row at once so other code can address the note by noteId. The chosen
 * reminder moment lives in reminderDate, which the picker callbacks, refreshReminderDisplay and
 * updateReminderText read and rewrite. The save menu action writes the title, text and reminder
 * columns and reschedules notifications, while the repeat switch writes its own column as soon as
 * it is tapped; onDestroy removes the row when the title is empty or a newly inserted note was
 * never saved.
 */
package com.draritro.oneswipenotesfree.activities;

import actionbar.ActionBarHost;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import noteedit.NoteEditHost;

import com.draritro.oneswipenotesfree.AppSwipeNote;
import com.draritro.oneswipenotesfree.R;
import com.draritro.oneswipenotesfree.contentproviders.NotesContentProvider;
import com.dpro.widgets.WeekdaysPicker;

import uikit.ThemedActivity;
import base.WeekdaysChangeListener;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import listeners.TitleWatcher;
import listeners.RepeatSpinnerListener;

import app.ui.callbacks.DialogActionListener;
import app.ui.callbacks.RepeatOptionListener;
import app.ui.callbacks.ReminderToggleListener;
import app.ui.callbacks.VisibilityAnimatorListener;
import app.ui.callbacks.DaySelectionListener;
import app.ui.callbacks.DateTimePickerClickListener;

import model.Note;

import util.AdState;

import icons.IconSource;

public class AddToDoActivity extends ThemedActivity implements ActionBarHost, NoteEditHost, View.OnClickListener {

    /**
     * Builds a new SimpleDateFormat with the default locale on each call. For example, "k:mm"
     * formats 15:00 as "15:00", and because "k" counts hours from 1 to 24, midnight prints as
     * "24:00".
     */
    public static String formatDate(String pattern, Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.format(date);
    }

    public EditText noteTextEdit;
    public EditText descriptionEdit;
    public EditText remindDateEdit;
    public EditText remindTimeEdit;
    public SwitchCompat reminderSwitch;

    public TextView reminderFullText;
    public TextView reminderText;
    public TextView daysDescText;
    public ImageButton reminderImage;
    public LinearLayout reminderContainer;
    public LinearLayout reminderDateLayout;

    /**
     * Mirrors the loaded note's reminder column being 1. Save writes the reminder columns only
     * when this flag and the switch are both on.
     */
    public boolean reminderOn;
    /**
     * After onCreate this is non-null: it defaults to the top of the next hour, and the time and
     * date callbacks each replace only their own part of it.
     */
    public Date reminderDate;
    public String noteTitle;

    /**
     * Row id of the note being edited. It comes from the "noteid" extra (0 when the extra is
     * missing) or from the row inserted by createNewNote, and it is used by the repeat switch,
     * save and onDestroy.
     */
    public int noteId;
    public Note note;

    public LinearLayout repeatCard;
    public SwitchCompat repeatSwitch;

    /**
     * True from createNewNote until the save action takes its non-empty-title path; onDestroy
     * reads it to drop a row the user never saved.
     */
    public boolean isNewNote = false;

    public LinearLayout daysView, repeatSelectionView;
    public SegmentedGroup repeatGroup;
    public Spinner repeatSpinner;
    public WeekdaysPicker weekdaysPicker;
    /**
     * Shared scratch map for the repeat switch. It is cleared before each use so Note.update
     * receives only the repeaton column, while save builds its own local map instead.
     */
    public ContentValues values;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the closing screen leaves with a slide to the right instead of the
        // default transition.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /**
     * Checked state for each weekday name, rebuilt on every tap of the days row and handed to the
     * dialog as its starting selection.
     */
    public boolean[] selectedDays;
    public String[] weekdayNames;

    @Override
    public void onClick(View v) {
        // Only the repeat switch and the days row are handled; any other id matches no case and
        // does nothing.
        switch (v.getId()) {
            case R.id.switchRepeat:
                // Each toggle writes repeaton to the note's row immediately, without waiting for
                // save, which is why even a new note already has a row. Turning the switch on
                // selects daily (mode 1) and shows the days and repeat controls; turning it off
                // hides them through mode 0.
                if (repeatSwitch.isChecked()) {
                    daysView.setVisibility(View.VISIBLE);
                    repeatSelectionView.setVisibility(View.VISIBLE);
                    values.clear();
                    values.put("repeaton", 1);

                    Note.update(values, noteId);

                    checkRepeatRadio(1);

                } else {
                    values.clear();
                    values.put("repeaton", 0);

                    Note.update(values, noteId);

                    daysView.setVisibility(View.GONE);
                    repeatSelectionView.setVisibility(View.GONE);

                    checkRepeatRadio(0);
                }
                break;
            case R.id.viewDays:
                // The dialog is seeded from the summary text: "ALL" checks every day, and
                // otherwise a day is checked when its name appears anywhere in the text as a
                // substring. If the names began "Mon", "Tue", "Wed" and the text read "Mon, Wed",
                // the first three flags would be true, false, true.
                selectedDays = new boolean[weekdayNames.length];

                String weekDays = daysDescText.getText().toString();

                for (int a = 0; a < weekdayNames.length; a++) {
                    if ("ALL".equals(weekDays)) {
                        selectedDays[a] = true;
                    } else {
                        if (weekDays.contains(weekdayNames[a])) {
                            selectedDays[a] = true;
                        } else {
                            selectedDays[a] = false;
                        }
                    }
                }

                // A multi-choice dialog over weekdayNames with selectedDays as its checked array.
                // The item callback and the Done button callback both receive this activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(AddToDoActivity.this);
                builder.setTitle("Select");

                builder.setMultiChoiceItems(weekdayNames, selectedDays, new DaySelectionListener(this));

                builder.setPositiveButton("Done", new DialogActionListener(0, this));
                builder.show();

                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On Lollipop and later the status and navigation bars take the background colour;
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for those colour calls to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorBackground));
            window.setNavigationBarColor(getResources().getColor(R.color.colorBackground));
        }

        // Must come before every findViewById call below, since the views exist only once the
        // layout is inflated.
        setContentView(R.layout.manage_note_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Makes the toolbar the action bar, so the options menu and the up arrow appear on it.
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        descriptionEdit = findViewById(R.id.txtNoteDescription);

        repeatGroup = (SegmentedGroup) findViewById(R.id.segmentRepeat);
        repeatGroup.setOnCheckedChangeListener(new RepeatOptionListener(this));

        daysView = findViewById(R.id.viewDays);
        daysView.setOnClickListener(this);
        repeatSelectionView = findViewById(R.id.viewRepeatSelection);

        RadioButton radioDaily, radioWeekly, radioMonthly, radioYearly;

        radioDaily = (RadioButton) findViewById(R.id.radioDaily);
        radioWeekly = (RadioButton) findViewById(R.id.radioWeekly);
        radioMonthly = (RadioButton) findViewById(R.id.radioMonthly);
        radioYearly = (RadioButton) findViewById(R.id.radioYearly);

        // checkRepeatRadio reads repeatGroup, daysView and repeatSelectionView, so it can only run
        // after those three are looked up above. Mode 0 hides the repeat controls.
        checkRepeatRadio(0);

        repeatCard = findViewById(R.id.cardViewRepeat);

        reminderImage = findViewById(R.id.imgRemindeMeImage);
        reminderText = findViewById(R.id.txtRemindMeText);

        reminderImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_calender));
        reminderText.setTextColor(Color.WHITE);

        reminderContainer = findViewById(R.id.todoReminderAndDateContainerLayout);

        reminderDateLayout = findViewById(R.id.linearViewReminderDate);

        noteTextEdit = findViewById(R.id.txtNoteText);
        reminderSwitch = findViewById(R.id.chkRemindeMe);

        reminderFullText = findViewById(R.id.txtReminderFullText);

        // The same listener class serves three views and gets 0 here, 1 for the date field and 2
        // for the time field.
        reminderContainer.setOnClickListener(new DateTimePickerClickListener(this, 0));

        noteTextEdit.addTextChangedListener(new TitleWatcher(this, 1));

        reminderSwitch.setOnCheckedChangeListener(new ReminderToggleListener(this));

        remindDateEdit = findViewById(R.id.txtRemindDateEditText);
        remindTimeEdit = findViewById(R.id.txtRemindTimeEditText);

        remindDateEdit.setOnClickListener(new DateTimePickerClickListener(this, 1));
        remindTimeEdit.setOnClickListener(new DateTimePickerClickListener(this, 2));

        // The switch still holds its layout default here, before any note is loaded.
        // refreshReminderDisplay below therefore runs with note still null and takes its default
        // branch, which sets reminderDate to the next whole hour even if it was just cleared.
        boolean reminderSwitchChecked = reminderSwitch.isChecked();

        if (!reminderSwitchChecked) {
            reminderDate = null;
        }

        reminderOn = reminderSwitchChecked;

        refreshReminderDisplay();

        // Both panels start hidden. The loaded-note branch shows the repeat card again, while
        // createNewNote leaves them as they are.
        reminderDateLayout.setVisibility(View.GONE);
        repeatCard.setVisibility(View.GONE);

        repeatSwitch = findViewById(R.id.switchRepeat);
        repeatSwitch.setOnClickListener(this);

        values = new ContentValues();

        weekdayNames = getResources().getStringArray(R.array.weekdays);

        weekdaysPicker = findViewById(R.id.weekdays);
        weekdaysPicker.setOnWeekdaysChangeListener(new WeekdaysChangeListener(24, this));

        // Every weekday starts selected. Calendar numbers its days from SUNDAY = 1 to SATURDAY =
        // 7, the same numbers createNewNote stores as "1~2~3~4~5~6~7".
        List<Integer> selectedWeekDays = Arrays.asList(Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SUNDAY, Calendar.SATURDAY);
        weekdaysPicker.setSelectedDays(selectedWeekDays);

        daysDescText = findViewById(R.id.txtDaysDesc);
        repeatSpinner = findViewById(R.id.ddlRepeatSelection);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.arrayRepeatActions, android.R.layout.simple_spinner_item);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        repeatSpinner.setAdapter(adapter);
        repeatSpinner.setOnItemSelectedListener(new RepeatSpinnerListener(2, this));

        // An intent with extras is treated as an edit of the note named by "noteid"; no extras, or
        // no intent, creates a fresh row. If there are extras but Note.load finds nothing, neither
        // branch runs and the form stays empty with noteId as given.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();

            if (bundle != null) {
                noteId = bundle.getInt("noteid", 0);

                note = Note.load(noteId);

                if (note != null) {
                    noteTitle = note.title;

                    reminderOn = note.reminderOn == 1;

                    // When the note has no reminder, the current moment is used, so the later
                    // steps always have a date to work from.
                    if (reminderOn) {
                        reminderDate = new Date(note.reminderTime);
                    } else {
                        reminderDate = new Date();
                    }

                    if (reminderOn && reminderDate != null) {
                        updateReminderText();
                        animateReminderLayout(true);
                    }

                    if (reminderDate == null) {
                        reminderSwitch.setChecked(false);
                        reminderFullText.setVisibility(View.INVISIBLE);
                        repeatCard.setVisibility(View.INVISIBLE);
                    }

                    // Focus comes first; then the text is set and the cursor moved to its end so
                    // typing continues after the existing title. The input method is forced open
                    // for this.
                    noteTextEdit.requestFocus();
                    noteTextEdit.setText(noteTitle);

                    descriptionEdit.setText(note.description);

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                    noteTextEdit.setSelection(noteTextEdit.length());

                    // This reads the switch before the setChecked call below sets it from the
                    // note, so the panels follow the switch's earlier state. setChecked then
                    // notifies the listener registered above whenever the state changes.
                    if (reminderSwitch.isChecked()) {
                        reminderDateLayout.setVisibility(View.VISIBLE);
                        repeatCard.setVisibility(View.VISIBLE);
                    } else {
                        reminderDateLayout.setVisibility(View.INVISIBLE);
                        repeatCard.setVisibility(View.INVISIBLE);
                    }

                    reminderSwitch.setChecked(reminderOn && reminderDate != null);

                    // Runs again now that note is loaded. With a stored reminderTime above zero it
                    // shows reminderDate in the fields; otherwise it resets reminderDate to the
                    // next whole hour.
                    refreshReminderDisplay();

                    // The repeat card is shown for every loaded note. A repeatMode of 0 leaves the
                    // switch off and, through applyRepeatMode, keeps the repeat controls hidden.
                    repeatCard.setVisibility(View.VISIBLE);
                    repeatSwitch.setChecked(note.repeatMode > 0);

                    applyRepeatMode(note.repeatMode);

                    daysDescText.setText(note.days);

                    // days is a "~"-separated list of Calendar day numbers, and empty pieces are
                    // skipped. So "2~4~" and "~2~4" both select Monday and Wednesday, while a
                    // piece that is not a whole number makes Integer.valueOf throw.
                    String days = note.days;

                    if (days != null && days.length() > 0) {
                        String[] dayArr = days.split("~");

                        ArrayList<Integer> daysInt = new ArrayList<>();

                        for (int a = 0; a < dayArr.length; a++) {
                            if (dayArr[a].length() > 0) {
                                daysInt.add(Integer.valueOf(dayArr[a]));
                            }
                        }

                        weekdaysPicker.setSelectedDays(daysInt);
                    }
                }
            } else {
                createNewNote();
            }
        } else {
            createNewNote();
        }

        AdState.isAppUnlocked();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.note_edit_menu, menu);

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_save) {
            // A one-off reminder (reminder on, repeat off) set in the past blocks saving with a
            // toast and keeps the screen open. Repeating reminders skip this check.
            if (reminderSwitch.isChecked() && !repeatSwitch.isChecked() &&
                    reminderDate != null && reminderDate.before(new Date())) {
                Toast.makeText(this, "The date you entered is in the past.", Toast.LENGTH_LONG).show();
                return true;
            }

            // An empty title only fills in the placeholder text; nothing is written to the
            // provider on this path, and onDestroy still deletes an unsaved new note's row.
            if (noteTextEdit.getText().length() == 0) {
                noteTextEdit.setText("title");
            } else {
                // Cleared once the note is written, so onDestroy keeps the row.
                isNewNote = false;

                // reminderDate is split into the hour and minute stored in timehours and
                // timeminutes. A reminder at 18:05 gives 18 and 5, since HOUR_OF_DAY runs from 0
                // to 23.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(reminderDate);

                int hours = calendar.get(Calendar.HOUR_OF_DAY);
                int minutes = calendar.get(Calendar.MINUTE);

                // A fresh local map, not the shared values field, so nothing left over from the
                // repeat switch is included. Repeat and day columns are not written here.
                ContentValues values = new ContentValues();
                values.put("flag", "notified");

                values.put("recordid", 0);

                values.put("notetitle", noteTextEdit.getText().toString());

                values.put("notetext", descriptionEdit.getText().toString());

                values.put("bigicon", IconSource.current.getValue());

                // The reminder columns are written only when the switch, reminderOn and the date
                // all agree. Otherwise only reminder = 0 is stored, and on an update dateinmili
                // and the time columns keep whatever the row already held.
                if (reminderSwitch.isChecked() && reminderOn && reminderDate != null) {
                    values.put("dateinmili", reminderDate.getTime());
                    values.put("timehours", hours);
                    values.put("timeminutes", minutes);
                    values.put("reminder", 1);
                } else {
                    values.put("reminder", 0);
                }

                // createdon is set to the time of saving on every save, for edits as well as new
                // notes.
                Date date = new Date();
                values.put("createdon", date.getTime());

                // A note with a row id is updated through its item URI, which is the content URI
                // plus "/" and the id. Otherwise a new row is inserted and its id kept in noteId.
                if (note != null && note.id > 0) {
                    Uri uri = Uri.parse(NotesContentProvider.contentUri + "/" + note.id);
                    AppSwipeNote.context.getContentResolver().update(uri, values, null, null);
                } else {
                    Uri newNoteUri = AppSwipeNote.context.getContentResolver().insert(NotesContentProvider.contentUri, values);
                    noteId = (int) ContentUris.parseId(newNoteUri);
                }

                // Rescheduling runs only after the row holds the new values.
                MainActivity.scheduleNotifications();
            }

            // Shown on every save path, including the empty-title one, unless the app is unlocked.
            if (!AdState.isAppUnlocked()) {
                Intent intent = new Intent(this, AdPopupActivity.class);
                startActivity(intent);
            }

            // The keyboard is hidden before finishing, since onCreate forces it open when a note
            // is loaded.
            hideKeyboard(noteTextEdit);
            this.finish();

            return true;
        }

        return false;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Returning true keeps the menu displayed.
        super.onPrepareOptionsMenu(menu);

        return true;
    }

    /**
     * Inserts a blank placeholder row right away, so code that addresses the note by noteId, such
     * as the repeat switch, has a row to write to before the first save. The defaults are all
     * seven days, no repeat, no reminder, and an empty title and text.
     */
    public final void createNewNote() {
        Calendar calendar = Calendar.getInstance();
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);

        ContentValues values = new ContentValues();
        values.put("flag", "notified");
        values.put("recordid", 0);
        values.put("notetitle", "");
        values.put("notetext", "");
        values.put("bigicon", IconSource.current.getValue());
        values.put("days", "1~2~3~4~5~6~7");
        values.put("repeaton", 0);
        values.put("reminder", 0);

        Date date = new Date();
        values.put("createdon", date.getTime());

        Uri newNoteUri = AppSwipeNote.context.getContentResolver().insert(NotesContentProvider.contentUri, values);
        // The new row's id is parsed from the last segment of the returned URI. The row is then
        // loaded as a Note so the rest of the screen can read note just as it does for an edited
        // one.
        noteId = (int) ContentUris.parseId(newNoteUri);
        note = Note.load(noteId);

        isNewNote = true;
    }

    @Override
    public final void onDestroy() {
        // Two cases remove the row: an empty title deletes any note, new or existing, and a new
        // note with text that was never saved is deleted too. A new note where the user typed a
        // title and pressed back is removed, but the same note after save, with isNewNote false,
        // is kept.
        super.onDestroy();

        if (noteTextEdit.getText().length() == 0) {
            Note.delete(noteId);
        }

        //new note but not saved
        if (isNewNote && noteTextEdit.getText().length() > 0) {
            Note.delete(noteId);
        }
    }

    /**
     * Closes the soft keyboard attached to the window that holds the given field.
     */
    public final void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Keeps the day of reminderDate, or today if it is unset, and replaces the hour and minute
     * with seconds set to 0. Picking 18:05 shows "6:05 PM" in the time field on a 12-hour device
     * and "18:05" with a 24-hour clock.
     */
    public final void setReminderTime(int selectedHour, int selectedMinute) {
        Calendar calendar = Calendar.getInstance();

        if (reminderDate != null) {
            calendar.setTime(reminderDate);
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        Log.d("OskarSchindler", "Time set: " + selectedHour);
        calendar.set(year, month, day, selectedHour, selectedMinute, 0);

        reminderDate = calendar.getTime();
        updateReminderText();

        String remindTimeFormat;

        if (DateFormat.is24HourFormat(this)) {
            remindTimeFormat = "k:mm";
        } else {
            remindTimeFormat = "h:mm a";
        }

        remindTimeEdit.setText(formatDate(remindTimeFormat, reminderDate));
    }

    @Override
    public final void onTimeSet(int hourOfDay, int minute) {
        setReminderTime(hourOfDay, minute);
    }

    /**
     * Keeps the time of reminderDate and replaces its date.
     */
    @Override
    public final void onDateSet(int year, int monthOfYear, int dayOfMonth) {
        // reminderDate must be non-null here, since Calendar.setTime needs a date. monthOfYear is
        // zero-based as in Calendar, so 0 means January.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(reminderDate);
        calendar.set(year, monthOfYear, dayOfMonth);
        reminderDate = calendar.getTime();
        remindDateEdit.setText(formatDate("d MMM, yyyy", reminderDate));
        updateReminderText();
    }

    /**
     * Fills the date and time fields. With a loaded note whose reminderTime is above zero it shows
     * reminderDate; otherwise it puts the default string in the date field and moves reminderDate
     * to the next whole hour.
     */
    public final void refreshReminderDisplay() {
        boolean is24HourClock = DateFormat.is24HourFormat(this);

        if (note != null && note.reminderTime > 0 && reminderDate != null) {
            String dateText = formatDate("d MMM, yyyy", reminderDate);

            String timeFormatString;

            if (is24HourClock) {
                timeFormatString = "k:mm";
            } else {
                timeFormatString = "h:mm a";
            }

            String timeText = formatDate(timeFormatString, reminderDate);

            remindTimeEdit.setText(timeText);

            remindDateEdit.setText(dateText);
        } else {
            remindDateEdit.setText(getString(R.string.date_reminder_default));

            // At 14:37 on a 24-hour clock, HOUR_OF_DAY becomes 15 and the minutes 0, shown as
            // "15:00". On a 12-hour clock HOUR goes from 2 to 3 and shows "3:00 PM". At 23:37,
            // HOUR_OF_DAY 24 rolls over to midnight of the next day, which "k:mm" prints as
            // "24:00".
            Calendar calendar = Calendar.getInstance();

            if (is24HourClock) {
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                calendar.set(Calendar.HOUR_OF_DAY, hour + 1);
            } else {
                int hour = calendar.get(Calendar.HOUR);
                calendar.set(Calendar.HOUR, hour + 1);
            }

            calendar.set(Calendar.MINUTE, 0);

            reminderDate = calendar.getTime();

            Log.d("OskarSchindler", "Imagined Date: " + reminderDate);

            String timeText;

            if (is24HourClock) {
                timeText = formatDate("k:mm", reminderDate);
            } else {
                timeText = formatDate("h:mm a", reminderDate);
            }

            remindTimeEdit.setText(timeText);
        }
    }

    /**
     * Fades the reminder date row in or out over 500 ms, refreshing the summary line before a
     * fade-in. The listener gets 0 when fading in and 1 when fading out.
     */
    public final void animateReminderLayout(boolean visible) {
        if (visible) {
            updateReminderText();

            reminderDateLayout.animate().alpha(1f).setDuration(500)
                    .setListener(new VisibilityAnimatorListener(this, 0));
        } else {
            reminderDateLayout.animate().alpha(0f).setDuration(500)
                    .setListener(new VisibilityAnimatorListener(this, 1));
        }
    }

    /**
     * A past reminder shows the error text in red; a future one fills the remind_date_and_time
     * format with the date, the time and an am/pm marker. On a 12-hour clock 18:05 gives "6:05"
     * plus "PM" in an English locale, and on a 24-hour clock it gives "18:05" with an empty
     * marker. A null date hides the line.
     */
    public final void updateReminderText() {
        if (reminderDate != null) {
            reminderFullText.setVisibility(View.VISIBLE);

            if (reminderDate.before(new Date())) {
                reminderFullText.setText(getString(R.string.date_error_check_again));
                reminderFullText.setTextColor(Color.RED);
            } else {
                String dateText = formatDate("d MMM, yyyy", reminderDate);

                String hoursText, abbreviatedText;

                if (DateFormat.is24HourFormat(this)) {
                    hoursText = formatDate("k:mm", reminderDate);
                    abbreviatedText = "";
                } else {
                    hoursText = formatDate("h:mm", reminderDate);
                    abbreviatedText = formatDate("a", reminderDate);
                }

                String shownText = String.format(getResources().getString(
                        R.string.remind_date_and_time), dateText, hoursText, abbreviatedText);
                reminderFullText.setTextColor(getResources().getColor(R.color.secondary_text));
                reminderFullText.setText(shownText);
            }
        } else {
            reminderFullText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the repeat controls for any non-zero mode and hides them for 0, then hands over to
     * checkRepeatRadio, which sets the same visibility again and checks the matching radio.
     */
    public final void applyRepeatMode(int repeatMode) {
        daysView.setVisibility(View.GONE);

        if (repeatMode == 0) {
            repeatSelectionView.setVisibility(View.GONE);
            daysView.setVisibility(View.GONE);
        } else {
            repeatSelectionView.setVisibility(View.VISIBLE);
            daysView.setVisibility(View.VISIBLE);
        }

        checkRepeatRadio(repeatMode);
    }

    // 0 = no repeat, 1 = daily, 2 = weekly, 3 = monthly, 4 = yearly
    public final void checkRepeatRadio(int repeatMode) {
        // Both views are shown first and only mode 0 hides them. A mode outside 0 to 4 therefore
        // leaves the controls visible and the checked radio unchanged.
        repeatSelectionView.setVisibility(View.VISIBLE);
        daysView.setVisibility(View.VISIBLE);

        switch (repeatMode) {
            case 4:
                // Checking a button in the group notifies the checked-change listener set in
                // onCreate when the selection changes.
                repeatGroup.check(R.id.radioYearly);
                break;
            case 3:
                repeatGroup.check(R.id.radioMonthly);
                break;
            case 2:
                repeatGroup.check(R.id.radioWeekly);
                break;
            case 1:
                repeatGroup.check(R.id.radioDaily);
                break;
            case 0:
                repeatSelectionView.setVisibility(View.GONE);
                daysView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public final void onResume() {
        // No work beyond the superclass on resume; the form keeps whatever state onCreate and the
        // callbacks left it in.
        super.onResume();
    }
}
