/*
 * Drives the main screen under Robolectric through the app's launch intent and checks what it
 * shows and does. The checks cover the header, the empty list, the daily job, the gesture service
 * and notification prompt, and the drawer by icon and edge drag. They also cover navigation rows,
 * back handling, menu items, the rating and message prompts, the unlock popup with a purchase, and
 * the interstitial ad. The helpers start the screen, advance the paused main looper by a chosen
 * time, find shown dialogs by title and drawer rows by text, and synthesize drag gestures.
 */
package com.draritro.oneswipenotesfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.billingclient.api.Purchase;
import com.draritro.oneswipenotesfree.activities.AdPopupActivity;
import com.draritro.oneswipenotesfree.activities.GestureSettingActivity;
import com.draritro.oneswipenotesfree.activities.MainActivity;
import com.draritro.oneswipenotesfree.activities.SettingActivity;
import com.draritro.oneswipenotesfree.services.BottomGestureService;
import com.draritro.oneswipenotesfree.services.ScheduleNotesJobService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import billing.BillingResponse;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Robolectric builds a fresh application for each test, so preferences written in one test do
     * not carry into the next.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() takes the activity through create, start, postCreate, resume and visible; idling
     * then runs work due now, while delayed work such as the prompts and the ad waits until idle
     * advances the clock.
     */
    MainActivity start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    static void idle(long ms) {
        // In paused looper mode this advances the fake clock by ms and runs the tasks that come
        // due, which is how tests reach the 3000 ms prompt delay or the ad step between 2500 and
        // 2600 ms.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    static String text(MainActivity root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first recorded dialog that is still showing and whose title equals title, or
     * null; dialogs dismissed earlier are skipped.
     */
    static Dialog shown(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle()))) {
                return d;
            }
        }
        return null;
    }

    /**
     * Pops the next started activity intent: an explicit intent yields its class name, an implicit
     * one such as a store link yields its data string, and none yields null.
     */
    static String nextStarted(MainActivity main) {
        Intent i = shadowOf(main).getNextStartedActivity();
        return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName() : i.getDataString();
    }

    /**
     * Takes the navigation view's first child as the row container and reads each row as a
     * TextView; a title not present returns null, which the unlocked case checks.
     */
    static View row(MainActivity main, String title) {
        ViewGroup rows = (ViewGroup) ((ViewGroup) main.findViewById(R.id.nav_view)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.equals(((TextView) rows.getChildAt(i)).getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    static void touch(View v, int action, float x, long t) {
        // Each event uses its own t as both down time and event time, at x and a fixed y of 200.
        MotionEvent ev = MotionEvent.obtain(t, t, action, x, 200, 0);
        v.dispatchTouchEvent(ev);
        ev.recycle();
    }

    static void drag(View v, float from, float to) {
        long t = SystemClock.uptimeMillis();
        // Down, two moves and up, 10 ms apart: starting at x 2 catches the left edge to open the
        // drawer, while going from 250 to 10 drags an open drawer shut.
        touch(v, MotionEvent.ACTION_DOWN, from, t);
        touch(v, MotionEvent.ACTION_MOVE, (from + to) / 2, t + 10);
        touch(v, MotionEvent.ACTION_MOVE, to, t + 20);
        touch(v, MotionEvent.ACTION_UP, to, t + 30);
    }

    static boolean open(MainActivity main) {
        // Counts the drawer as open only when the layout reports it open and the panel is also
        // shown on screen.
        return DrawerLayout.isDrawerOpen(main.findViewById(R.id.nav_view)) && main.findViewById(R.id.nav_view).isShown();
    }

    @Test
    public void startShowsHeaderEmptyListAddButtonAndSchedulesJob() {
        MainActivity main = start();
        Date now = new Date();
        // The header shows the weekday name followed by a period and a space, e.g. "Monday. ", and
        // the two-digit day with the full month, e.g. "05 March", both in the default locale.
        assertEquals(new SimpleDateFormat("EEEE").format(now) + ". ", text(main, R.id.txtToday));
        assertEquals(new SimpleDateFormat("dd MMMM").format(now), text(main, R.id.txtDateMonth));
        assertTrue(main.findViewById(R.id.imgLeftDrawer).isShown());
        assertTrue(main.findViewById(R.id.toDoEmptyView).isShown());
        assertTrue(main.findViewById(R.id.addToDoItemFAB).isShown());
        // A first launch raises each of the two open counters from 0 to 1.
        assertEquals(1, AppSwipeNote.prefs.getInt("openCount", 0));
        assertEquals(1, AppSwipeNote.prefs.getInt("openCountMessage", 0));
        // Job id 1 is the schedule job; 86400000 ms is 24 × 60 × 60 × 1000, one day.
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(1);
        assertEquals(ScheduleNotesJobService.class.getName(), job.getService().getClassName());
        assertEquals(86400000L, job.getIntervalMillis());
        assertNull(shown("Allow Push Notification"));
        // With the gesture preference unset, no service is started and the gesture service is
        // stopped instead, and no notification prompt appears while notifications are enabled.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(BottomGestureService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // After 3100 ms, past the 3000 ms delay seen in the prompts test, neither the message nor
        // the rating bar appears after one recorded open.
        idle(3100);
        assertFalse(main.findViewById(R.id.viewMessage).isShown() || main.findViewById(R.id.viewRatingBarContainer).isShown());
    }

    @Test
    public void startWithGestureOnAndNotificationsOffStartsServiceAndOffersSettings() {
        // Turning the gesture setting on and blocking notifications at system level makes launch
        // start the gesture service and show the settings prompt.
        AppSwipeNote.prefs.edit().putBoolean("bottomgesture", true).commit();
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity main = start();
        assertEquals(BottomGestureService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        AlertDialog dialog = (AlertDialog) shown("Allow Push Notification");
        // idle(0) lets work posted by the click run before the started intent is read; the intent
        // targets this app's notification settings through the package extra.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    @Test
    public void drawerOpensByIconAndByEdgeDragAndCloses() {
        MainActivity main = start();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        assertFalse(open(main));
        // The icon opens the drawer, and back closes an open drawer rather than counting toward
        // exit.
        main.findViewById(R.id.imgLeftDrawer).performClick();
        assertTrue(open(main));
        main.onBackPressed();
        assertFalse(open(main));
        // An edge drag from x 2 to 300 opens the drawer fully, with its left edge at 0; a drag
        // from 250 to 10 shuts it.
        drag(drawer, 2, 300);
        assertTrue(open(main));
        assertEquals(0, main.findViewById(R.id.nav_view).getLeft());
        drag(drawer, 250, 10);
        assertFalse(open(main));
        drag(drawer, 2, 300);
        // A tap at x 300 on an open drawer leaves it open at first, but delayed work closes it
        // within 200 ms.
        long t = SystemClock.uptimeMillis();
        touch(drawer, MotionEvent.ACTION_DOWN, 300, t);
        touch(drawer, MotionEvent.ACTION_UP, 300, t + 20);
        assertTrue(open(main));
        idle(200);
        assertFalse(open(main));
    }

    @Test
    public void navigationItemsOpenScreensAndUnlockPopup() {
        MainActivity main = start();
        String[][] items = {{"Settings", SettingActivity.class.getName()}, {"Gesture settings", GestureSettingActivity.class.getName()}};
        // Each settings row starts its screen and closes the drawer; idle(0) runs pending work
        // from opening the drawer before the row is clicked.
        for (String[] item : items) {
            main.findViewById(R.id.imgLeftDrawer).performClick();
            idle(0);
            row(main, item[0]).performClick();
            assertEquals(item[1], nextStarted(main));
            assertFalse(open(main));
        }
        main.findViewById(R.id.imgLeftDrawer).performClick();
        idle(0);
        // The Unlock row shows the unlock popup dialog instead of starting a screen, and the
        // drawer still closes.
        row(main, "Unlock").performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.txtUnlock));
        assertFalse(open(main));
    }

    @Test
    public void backTwiceWarnsThenLeaves() {
        MainActivity main = start();
        // The first back only shows the toast; the next one finishes the activity.
        main.onBackPressed();
        assertEquals("Press back again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainMenuItemsAreConsumed() {
        MainActivity main = start();
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // performIdentifierAction returns true when the item was consumed; nav_settings is a
        // drawer id that the options handler does not consume, so it returns false.
        assertTrue(menu.performIdentifierAction(R.id.aboutMeMenuItem, 0));
        assertTrue(menu.performIdentifierAction(R.id.preferences, 0));
        assertFalse(main.onOptionsItemSelected(new RoboMenuItem(R.id.nav_settings)));
    }

    @Test
    public void promptsSlideInAfterEnoughOpensAndSaveAnswers() {
        // With these stored counts the launch slides in both prompts after 3000 ms, which a first
        // launch does not.
        AppSwipeNote.prefs.edit().putInt("openCountMessage", 2).putInt("openCount", 4).commit();
        MainActivity main = start();
        assertFalse(main.messageView.isShown() || main.ratingBarContainer.isShown());
        idle(3000);
        assertTrue(main.messageView.isShown() && main.ratingBarContainer.isShown());
        // A rating saves ratingDone and later opens this app's store listing; a tap on the message
        // saves messageDone, and after 2000 ms both prompts are hidden.
        main.ratingBar.setRating(5);
        assertTrue(AppSwipeNote.prefs.getBoolean("ratingDone", false));
        main.messageView.performClick();
        assertTrue(AppSwipeNote.prefs.getBoolean("messageDone", false));
        idle(2000);
        assertFalse(main.messageView.isShown() || main.ratingBarContainer.isShown());
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted(main));
        // openCount stays at 4 on this launch, while a first launch raised it from 0 to 1.
        assertEquals(4, AppSwipeNote.prefs.getInt("openCount", 0));
        // A later launch keeps both prompts hidden because both answers are saved.
        main = start();
        idle(3000);
        assertFalse(main.messageView.isShown() || main.ratingBarContainer.isShown());
    }

    @Test
    public void unlockPopupButtonsWithBillingUnavailableAndPurchaseUnlocks() throws Exception {
        MainActivity main = start();
        // purchases stays null while billing is unavailable under the test.
        assertNull(main.purchases);
        int[] buttons = {R.id.txtClose, R.id.txtUnlock, R.id.txtTip, R.id.txtBuyProApp};
        // Each of the four buttons dismisses the popup; across all four, only the pro app button
        // starts an activity, the store listing of another package, and no other start follows.
        for (int id : buttons) {
            main.showUnlockPopup();
            Dialog popup = ShadowDialog.getLatestDialog();
            popup.findViewById(id).performClick();
            assertFalse(popup.isShowing());
        }
        assertEquals("market://details?id=com.greatapps.oneswipenotes", nextStarted(main));
        assertNull(nextStarted(main));
        assertFalse(AppSwipeNote.prefs.getBoolean("isappunlocked", false));
        // A purchase of the unlock product, in purchase state 0 and already acknowledged, goes
        // straight to the purchase listener with response code 0; it sets isappunlocked and shows
        // a thank-you dialog whose positive button starts MainActivity.
        Purchase bought = new Purchase("{\"productId\":\"com.example.oneswipenotesfree.unlock\",\"purchaseState\":0,\"acknowledged\":true}", "");
        main.purchasesListener.handlePurchaseResult(new BillingResponse(0, ""), List.of(bought));
        assertTrue(AppSwipeNote.prefs.getBoolean("isappunlocked", false));
        ((AlertDialog) shown("Thank you for the purchase")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(MainActivity.class.getName(), nextStarted(main));
    }

    @Test
    public void adShownOnceForFreeUserAndNotWhenUnlocked() {
        // A free user sees the Advertisement wait dialog, which still shows at 2500 ms and is gone
        // by 2600 ms, when the ad popup activity starts.
        MainActivity main = start();
        Dialog wait = shown("Advertisement");
        assertNotNull(wait);
        idle(2500);
        assertTrue(wait.isShowing());
        idle(100);
        assertFalse(wait.isShowing());
        assertEquals(AdPopupActivity.class.getName(), nextStarted(main));
        // Ten more seconds start nothing, so no second ad follows on this launch.
        idle(10000);
        assertNull(nextStarted(main));
        // With the unlock flag set before launch, no wait dialog or ad appears, and the drawer
        // lists Settings but no Unlock row.
        AppSwipeNote.prefs.edit().putBoolean("isappunlocked", true).commit();
        main = start();
        idle(10000);
        assertNull(shown("Advertisement"));
        assertNull(nextStarted(main));
        main.findViewById(R.id.imgLeftDrawer).performClick();
        idle(0);
        assertNotNull(row(main, "Settings"));
        assertNull(row(main, "Unlock"));
    }
}
