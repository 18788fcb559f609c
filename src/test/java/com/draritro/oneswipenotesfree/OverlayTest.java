/*
 * Tests the two overlay services. One draws a thin gesture strip over other apps, sized, placed
 * and tinted from saved preferences. The other shows the notes panel in an overlay window and
 * stops itself after a close tap, an outside touch or an auto-hide delay. Preferences are written
 * before a service starts, and views added to the window manager are read back through
 * Robolectric's window manager shadow. The main looper's clock is advanced by hand to fire delayed
 * hide and stop work. A fling on the strip starts the panel service, which the test then runs
 * itself.
 */
package com.draritro.oneswipenotesfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BlendModeColorFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draritro.oneswipenotesfree.contentproviders.NotesContentProvider;
import com.draritro.oneswipenotesfree.services.BackgroundService;
import com.draritro.oneswipenotesfree.services.BottomGestureService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
    Context app = RuntimeEnvironment.getApplication();

    /**
     * Overlay permission is granted by default; withoutOverlayPermissionOnlyToast turns it off
     * again.
     */
    @Before
    public void setUp() {
        ShadowSettings.setCanDrawOverlays(true);
    }

    /**
     * Takes key/value pairs. Boolean values are stored as booleans and every other value is cast
     * to Integer, so passing a long or a string throws ClassCastException. commit() writes
     * synchronously, so a service started next sees the values.
     */
    void prefs(Object... kv) {
        android.content.SharedPreferences.Editor e = AppSwipeNote.prefs.edit();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Boolean) e.putBoolean((String) kv[i], (Boolean) kv[i + 1]);
            else e.putInt((String) kv[i], (Integer) kv[i + 1]);
        }
        e.commit();
    }

    /**
     * The tests treat this list as being in the order views were added, so index 0 is the first
     * overlay and index 1 the second.
     */
    List<View> views() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    <T extends Service> T start(Class<T> type, Intent intent) {
        // Creates the service and delivers one start command with startId 1. Later direct
        // onStartCommand calls in the tests pass higher ids.
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
    }

    BackgroundService panel() {
        return start(BackgroundService.class, new Intent(app, BackgroundService.class));
    }

    /**
     * Advances the paused main looper's clock by ms and runs everything that falls due by then.
     * This is how the panel's delayed hide and stop are fired.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void stripDrawnAtSavedPlaceAndRemovedWhenOff() {
        // Galignement 1 with Gwidth 500 and Gheight 60 gives a 500 by 60 overlay window at gravity
        // value 83. Gtransparency 50 becomes alpha 0.5, and GColor is applied as a tint on the
        // strip's background.
        prefs("bottomgesture", true, "Galignement", 1, "Gwidth", 500, "Gheight", 60, "GColor", 0xFF00FF00, "Gtransparency", 50);
        BottomGestureService service = start(BottomGestureService.class, new Intent(app, BottomGestureService.class));
        assertEquals(1, views().size());
        View strip = views().get(0);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) strip.getLayoutParams();
        assertArrayEquals(new int[] {500, 60, 83, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY},
                new int[] {p.width, p.height, p.gravity, p.type});
        assertEquals(0.5f, strip.getAlpha(), 0.001);
        BlendModeColorFilter tint = ReflectionHelpers.getField(strip.getBackground(), "mBlendModeColorFilter");
        assertEquals(0xFF00FF00, tint.getColor());
        // The foreground notification's small icon is compared with a fixed resource id.
        assertEquals(2131230913, shadowOf(service).getLastForegroundNotification().getSmallIcon().getResId());
        // Turning the preference off and sending a new start command removes the strip and stops
        // the service.
        prefs("bottomgesture", false);
        service.onStartCommand(new Intent(app, BottomGestureService.class), 0, 2);
        assertTrue(views().isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void flingOnStripOpensPanel() {
        prefs("bottomgesture", true);
        start(BottomGestureService.class, new Intent(app, BottomGestureService.class));
        View strip = views().get(0);
        long t = SystemClock.uptimeMillis();
        // An upward drag from y=300 to y=50 within 20 ms counts as a fling and starts
        // BackgroundService.
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 200, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 50, 0));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BackgroundService.class.getName(), started.getComponent().getClassName());
        start(BackgroundService.class, started);
        // Started by hand, the panel becomes the second overlay view, after the strip.
        assertNotNull(views().get(1).findViewById(R.id.viewNoteList));
    }

    @Test
    public void titleAddedFromPanelBecomesNoteInItsList() {
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("notetitle", "Old");
        // One note exists before the panel opens, so its list starts with one entry.
        app.getContentResolver().insert(NotesContentProvider.contentUri, v);
        panel();
        View root = views().get(0);
        ListView list = root.findViewById(R.id.viewNoteList);
        assertEquals(1, list.getAdapter().getCount());
        // The add control is tapped once before typing and once after; only the second tap stores
        // the title.
        root.findViewById(R.id.txtAddNewNote).performClick();
        ((EditText) root.findViewById(R.id.txtNewNoteTitle)).setText("Buy milk");
        root.findViewById(R.id.txtAddNewNote).performClick();
        // The new title is inserted through the provider, so the table now holds two rows.
        Cursor c = app.getContentResolver().query(NotesContentProvider.contentUri, null, null, null, null);
        assertEquals(2, c.getCount());
        c.close();
        // The panel's list refreshes to two entries with the new title last, and the title field
        // is cleared for the next entry.
        assertEquals(2, list.getAdapter().getCount());
        TextView row = (TextView) list.getAdapter().getView(1, null, list);
        assertEquals("Buy milk", row.getText().toString());
        assertEquals("", ((EditText) root.findViewById(R.id.txtNewNoteTitle)).getText().toString());
    }

    @Test
    public void closeButtonEndsPanel() {
        BackgroundService service = panel();
        // Close starts a hide: at 200 ms the top view is GONE but the service is still running,
        // and by 260 ms it has stopped itself.
        views().get(0).findViewById(R.id.imgClose).performClick();
        idle(200);
        assertEquals(View.GONE, views().get(0).findViewById(R.id.viewTop).getVisibility());
        assertFalse(shadowOf(service).isStoppedBySelf());
        idle(60);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void outsideTouchEndsPanel() {
        BackgroundService service = panel();
        long t = SystemClock.uptimeMillis();
        // An ACTION_OUTSIDE event on the panel's root view ends it within 250 ms.
        views().get(0).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        idle(250);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void autoHideEndsPanelAfterSavedSeconds() {
        // With durationseconds 2 the panel still runs at 1999 ms. One more millisecond, plus the
        // same 250 ms allowance used after an outside touch, stops it.
        prefs("durationseconds", 2);
        BackgroundService service = panel();
        idle(1999);
        assertFalse(shadowOf(service).isStoppedBySelf());
        idle(1 + 250);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void sidePositionsSwapWidthAndThicknessAndRestartsDoNotStack() {
        prefs("bottomgesture", true);
        BottomGestureService service = start(BottomGestureService.class, new Intent(app, BottomGestureService.class));
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) views().get(0).getLayoutParams();
        // With no size preferences the strip is 40 by 300 at gravity value 85 and tinted with
        // colorAccent.
        assertArrayEquals(new int[] {40, 300, 85}, new int[] {p.width, p.height, p.gravity});
        BlendModeColorFilter tint = ReflectionHelpers.getField(views().get(0).getBackground(), "mBlendModeColorFilter");
        assertEquals(app.getColor(R.color.colorAccent), tint.getColor());
        // Galignement 4 swaps the saved sizes, so Gwidth 500 and Gheight 60 give a 60 by 500
        // window at gravity value 19.
        prefs("Galignement", 4, "Gwidth", 500, "Gheight", 60);
        service.onStartCommand(new Intent(app, BottomGestureService.class), 0, 2);
        // A second start command replaces the old strip rather than adding another, so one view
        // remains.
        assertEquals(1, views().size());
        p = (WindowManager.LayoutParams) views().get(0).getLayoutParams();
        assertArrayEquals(new int[] {60, 500, 19}, new int[] {p.width, p.height, p.gravity});
    }

    @Test
    public void withoutOverlayPermissionOnlyToast() {
        // Without the overlay permission both services only show the permission toast and add no
        // view.
        ShadowSettings.setCanDrawOverlays(false);
        prefs("bottomgesture", true);
        String text = app.getString(R.string.txt_floatingPermission);
        start(BottomGestureService.class, new Intent(app, BottomGestureService.class));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        panel();
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        assertTrue(views().isEmpty());
    }

    @Test
    public void previewOnlyAndCloseOnClickOffKeepPanel() {
        // With closeonclick off and the preview-only extra set, neither an outside touch nor 20 s
        // of time ends the panel.
        prefs("closeonclick", false);
        BackgroundService service = start(BackgroundService.class,
                new Intent(app, BackgroundService.class).putExtra("action_preview_only", true));
        long t = SystemClock.uptimeMillis();
        views().get(0).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        idle(20000);
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void panelRestartReplacesPanelAndItsAutoHide() {
        BackgroundService service = panel();
        idle(3000);
        // A second start 3 s in rebuilds the panel and restarts its auto-hide. At 6 s it still
        // runs and by 8.3 s it has stopped, so the timer from the first start did not fire.
        service.onStartCommand(new Intent(app, BackgroundService.class), 0, 2);
        assertEquals(1, views().size());
        idle(3000);
        assertFalse(shadowOf(service).isStoppedBySelf());
        idle(2300);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // After the floating view is removed by hand and the looper drained, a new start must add
        // exactly one panel view.
        service.windowManager.removeView(service.floatingView);
        idle(0);
        service.onStartCommand(new Intent(app, BackgroundService.class), 0, 3);
        assertEquals(1, views().size());
    }
}
