/*
 * Robolectric tests that drive the settings and gesture screens as a user would, then check what
 * is stored in AppSwipeNote.prefs, which dialogs appear and which activities and services get
 * started or stopped. Each test reaches its screen through open, which launches the main activity,
 * selects a drawer item and builds the activity that item started, so the screen gets the same
 * intent it would in use. The click and pick helpers idle the main looper after acting, so posted
 * work has run before any assertion. Robolectric's recorded starts are read oldest first and
 * removed as they are read, so each assertServiceStarted call checks a separate start.
 */
package com.draritro.oneswipenotesfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;

import com.draritro.oneswipenotesfree.activities.AdPopupActivity;
import com.draritro.oneswipenotesfree.activities.GestureSettingActivity;
import com.draritro.oneswipenotesfree.activities.MainActivity;
import com.draritro.oneswipenotesfree.activities.SettingActivity;
import com.draritro.oneswipenotesfree.services.BottomGestureService;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Robolectric's application for the running test; its shadow records the services started and
     * stopped that the assertions read.
     */
    final Application app = RuntimeEnvironment.getApplication();

    // Starts the main screen from its launcher intent and opens a drawer item's screen from the intent it sends.
    Activity open(int navId) throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        main.onNavigationItemSelected(new RoboMenuItem(navId));
        // getNextStartedActivity removes and returns the oldest recorded start; if the drawer item
        // started nothing, intent is null and the next line throws NullPointerException.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The class is looked up from the intent's component name, so any screen a drawer item
        // targets can be built without a per-item switch.
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        // Drops services the main screen started while launching, so assertServiceStarted only
        // sees starts from the opened screen and the test's own actions.
        shadowOf(app).clearStartedServices();
        // setup takes the screen through create, start and resume with the drawer item's own
        // intent.
        return (Activity) Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
    }

    static void click(Activity a, int id) {
        // performClick runs the view's listener at once; idling afterwards also runs anything that
        // listener posted.
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static boolean pref(String key) {
        // A missing key reads as false, so assertFalse passes both for a stored false and for a
        // key never written.
        return AppSwipeNote.prefs.getBoolean(key, false);
    }

    void unlock() {
        // Tests call this before open, so the screen built next already reads isappunlocked as
        // true.
        AppSwipeNote.prefs.edit().putBoolean("isappunlocked", true).commit();
    }

    void assertServiceStarted() {
        // Null means no start was recorded since the last clear or read, which fails the next
        // assertion.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(BottomGestureService.class.getName(), started.getComponent().getClassName());
    }

    static AlertDialog latestDialog() {
        // The cast throws ClassCastException if the latest shown dialog is not an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void pick(AlertDialog dialog, int position) {
        ListView list = dialog.getListView();
        // The row view comes from the adapter rather than the list's children, and position is
        // also passed as the item id; pick(dialog, 3) clicks the fourth row with id 3.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The choice only counts once the positive button confirms it, as a user would press OK.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void vibrateAndWakeupSavedByRowAndBySwitch() throws Exception {
        Activity s = open(R.id.nav_settings);
        // The row and its switch toggle the same key: the row turns vibrate on, then the switch
        // turns it back off.
        click(s, R.id.viewVibrate);
        assertTrue(pref("vibrate"));
        click(s, R.id.chkVibrate);
        assertFalse(pref("vibrate"));
        click(s, R.id.viewWakeup);
        // Tapping the wakeup row must also tick its switch, not only save the key.
        assertTrue(pref("wakeup") && ((Switch) s.findViewById(R.id.chkWakeup)).isChecked());
        click(s, R.id.chkWakeup);
        assertFalse(pref("wakeup"));
        assertFalse(s.isFinishing());
        // Every ImageButton child of the toolbar is clicked, which covers the navigation button;
        // the screen must then be finishing.
        ViewGroup bar = s.findViewById(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        }
        assertTrue(s.isFinishing());
    }

    @Test
    public void proOnlyRowsGiveFreeUserTheUnlockPromptAndClose() throws Exception {
        // Each pair is a drawer item and a row or switch on that screen that only an unlocked user
        // may use.
        int[][] rows = {{R.id.nav_settings, R.id.viewShowPopup}, {R.id.nav_settings, R.id.chkPopup},
                {R.id.nav_settings, R.id.viewHideStatusIcon}, {R.id.nav_settings, R.id.chkHideStatusIcon},
                {R.id.nav_gesture, R.id.viewAlignment}, {R.id.nav_gesture, R.id.viewColor}};
        for (int[] row : rows) {
            Activity s = open(row[0]);
            // The dialog from before the tap is kept, so a prompt left over from an earlier row
            // cannot pass the check.
            Dialog before = ShadowDialog.getLatestDialog();
            click(s, row[1]);
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertTrue(prompt != before && prompt.isShowing() && s.isFinishing());
            // txtUnlock marks the dialog as the unlock prompt.
            assertNotNull(prompt.findViewById(R.id.txtUnlock));
        }
        // After all six taps nothing changed: ShowPopup keeps its default of true, hideicon stays
        // false, and the position and colour keys were never written.
        assertTrue(AppSwipeNote.prefs.getBoolean("ShowPopup", true));
        assertFalse(pref("hideicon"));
        assertFalse(AppSwipeNote.prefs.contains("Galignement") || AppSwipeNote.prefs.contains("GColor"));
    }

    @Test
    public void storeRowsForFreeUserAndProSettingsOnceUnlocked() throws Exception {
        Activity s = open(R.id.nav_settings);
        // A free user's store row must open a market link for the listed package.
        click(s, R.id.viewAd2);
        assertEquals("market://details?id=com.example.simplescreenfilter",
                shadowOf(s).getNextStartedActivity().getData().toString());
        unlock();
        s = open(R.id.nav_settings);
        // Once unlocked, the ad rows must be hidden.
        assertFalse(s.findViewById(R.id.viewAd).isShown() || s.findViewById(R.id.viewAd3).isShown());
        click(s, R.id.viewShowPopup);
        click(s, R.id.chkHideStatusIcon);
        // viewShowPopup turned ShowPopup off from its default of true.
        assertFalse(AppSwipeNote.prefs.getBoolean("ShowPopup", true));
        assertTrue(pref("hideicon"));
        assertFalse(s.isFinishing());
    }

    @Test
    public void gestureSwitchSavesAndStartsOrStopsServiceAndFreeUserGetsAd() throws Exception {
        // With overlay permission granted, enabling the gesture goes straight to starting the
        // service.
        ShadowSettings.setCanDrawOverlays(true);
        Activity g = open(R.id.nav_gesture);
        // Opening the gesture screen as a free user launches the ad popup first.
        assertEquals(AdPopupActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
        click(g, R.id.viewEnableGesture);
        assertTrue(pref("bottomgesture") && ((Switch) g.findViewById(R.id.chkEnableGesture)).isChecked());
        assertServiceStarted();
        click(g, R.id.chkEnableGesture);
        assertFalse(pref("bottomgesture"));
        // Turning the switch off must stop the same service that turning it on started.
        assertEquals(BottomGestureService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void missingOverlayPermissionAsksForItAndResultSetsSwitch() throws Exception {
        // Without overlay permission, enabling the gesture must ask for it before starting
        // anything.
        ShadowSettings.setCanDrawOverlays(false);
        Activity g = open(R.id.nav_gesture);
        // The loop after this drains every activity-for-result started while opening, so the only
        // one read later is the permission request caused by the click.
        Switch enable = g.findViewById(R.id.chkEnableGesture);
        while (shadowOf(g).getNextStartedActivityForResult() != null) ;
        click(g, R.id.chkEnableGesture);
        // The key is saved as true at once, but the switch stays unticked until permission
        // arrives.
        assertTrue(pref("bottomgesture"));
        assertFalse(enable.isChecked());
        AlertDialog dialog = latestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("overlay permission"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult asked = shadowOf(g).getNextStartedActivityForResult();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", asked.intent.getAction());
        assertEquals("package:" + app.getPackageName(), asked.intent.getDataString());
        // The result is matched back to the request by 1234, so receiveResult below must use this
        // same request.
        assertEquals(1234, asked.requestCode);
        // Permission is granted before the result is delivered because the screen is expected to
        // check it again when the result comes back.
        ShadowSettings.setCanDrawOverlays(true);
        // Clears earlier records so the assertion below sees only the start caused by the result.
        shadowOf(app).clearStartedServices();
        shadowOf(g).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertTrue(enable.isChecked());
        assertServiceStarted();
    }

    @Test
    public void seekBarSavedOnReleaseAndServiceRestarted() throws Exception {
        Activity g = open(R.id.nav_gesture);
        SeekBar bar = g.findViewById(R.id.seekBarThickness);
        // Runs anything still posted from opening before the bar is touched.
        ShadowLooper.idleMainLooper();
        long t = SystemClock.uptimeMillis();
        // Presses at three quarters of the bar's width; y 5 keeps the touch inside its height.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() * 3 / 4f, 5, 0));
        // Nothing may be saved while the finger is still down.
        assertFalse(AppSwipeNote.prefs.contains("Gheight"));
        // The release 50 ms later is what saves the value and restarts the service.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, bar.getWidth() * 3 / 4f, 5, 0));
        // A press at three quarters of the width must land past 40, allowing for the bar's
        // padding.
        assertTrue(bar.getProgress() > 40);
        assertEquals(bar.getProgress(), AppSwipeNote.prefs.getInt("Gheight", -1));
        assertServiceStarted();
    }

    @Test
    public void unlockedUserSavesPositionAndColour() throws Exception {
        unlock();
        GestureSettingActivity g = (GestureSettingActivity) open(R.id.nav_gesture);
        // An unlocked user gets no ad popup on opening.
        assertNull(shadowOf(g).getNextStartedActivity());
        click(g, R.id.viewAlignment);
        AlertDialog dialog = latestDialog();
        // Nine positions are offered and, with nothing saved, the ninth (index 8) starts checked.
        assertEquals(9, dialog.getListView().getCount());
        assertEquals(8, dialog.getListView().getCheckedItemPosition());
        pick(dialog, 3);
        assertEquals(3, AppSwipeNote.prefs.getInt("Galignement", -1));
        // Confirming a position closes the dialog and restarts the service with it.
        assertFalse(dialog.isShowing());
        assertServiceStarted();
        click(g, R.id.viewColor);
        pick(latestDialog(), 2);
        // Row 2 of the colour list must map to MATERIAL_COLORS[2].
        int colour = ColorPickerDialog.MATERIAL_COLORS[2];
        assertEquals(colour, AppSwipeNote.prefs.getInt("GColor", 0));
        ImageView swatch = g.findViewById(R.id.imgColor);
        // The swatch is repainted with the chosen colour, not just the key saved.
        assertEquals(colour, ((ShapeDrawable) swatch.getDrawable()).getPaint().getColor());
        assertServiceStarted();
    }
}
