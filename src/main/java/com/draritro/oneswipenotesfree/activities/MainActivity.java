/*
 * Runs the notes list screen and provides static helpers for three jobs: posting a note's
 * notification, scheduling reminder alarms for all stored notes, and recording in-app purchase
 * results. onCreate sets up the drawer, connects to Play Billing and starts a cursor loader whose
 * results onLoadFinished swaps into the list adapter. It also starts or stops the bottom gesture
 * service, initialises Unity Ads while the app is locked, and slides in message and rating banners
 * after enough launches. Finally it turns shared text into a new note and warns when notifications
 * are off. The unlock state is kept in the isappunlocked preference, which handlePurchase and
 * showPurchaseThankYou write.
 */
package com.draritro.oneswipenotesfree.activities;

import compat.ForegroundServiceStarter;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import notifications.BigTextNotificationStyle;
import notifications.NotificationAccessChecker;
import notifications.NotificationBuilder;
import notifications.PendingIntentFactory;

import loadercallback.NotesLoaderCallbacks;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.draritro.oneswipenotesfree.AppSwipeNote;
import com.draritro.oneswipenotesfree.R;
import com.draritro.oneswipenotesfree.contentproviders.NotesContentProvider;
import com.draritro.oneswipenotesfree.services.BottomGestureService;
import com.draritro.oneswipenotesfree.services.ScheduleNotesJobService;
import com.draritro.oneswipenotesfree.services.notificationActionService;
import com.google.android.gms.internal.play_billing.p_2;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

import cursors.NotesCursorLoader;

import loaderhost.LoaderStarter;

import uikit.ActionClickListener;
import uikit.AppDialog;
import uikit.BillingLogger;
import uikit.DialogBuilder;
import uikit.DialogController;
import uikit.DialogParams;
import uikit.DrawerToggle;
import uikit.DrawerToggleDelegate;
import uikit.ThemedActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import tasks.IntentWorker;
import handlers.SlideClickListener;

import billing.BillingResponse;
import billing.BillingResponses;
import billing.BillingServiceConnection;
import billing.BillingTask;
import billing.PlayBillingConnection;
import billing.PurchaseTokenParams;

import app.ui.callbacks.MainDialogClickListener;
import app.ui.callbacks.MainBillingListener;
import app.ui.callbacks.UnityAdLoadListener;
import app.ui.callbacks.UnityAdShowListener;
import app.ui.callbacks.MainAnimationListener;
import app.ui.callbacks.RatingChangeListener;
import app.ui.callbacks.SlideInRunnable;
import app.ui.callbacks.PurchaseDialogClickListener;

import navigation.NavItemSelectionListener;

import adapters.NotesListAdapter;

import database.NotesDbHelper;
import icons.NoteIcon;
import util.AdState;
import model.Note;

/**
 * Acts as its own listener for drawer menu selections, the drawer button click, the notes cursor
 * loader and Unity Ads initialisation, so those callbacks all land in the methods below.
 */
public class MainActivity extends ThemedActivity implements NavItemSelectionListener, View.OnClickListener, NotesLoaderCallbacks, IUnityAdsInitializationListener {
    public final String unityGameId = "YOUR_UNITY_GAME_ID";
    public final Boolean testMode = false;
    /**
     * Placement that onInitializationComplete loads once Unity Ads reports it is ready;
     * adLoadListener receives the load result.
     */
    public final String interstitialPlacement = "Android_Interstitial";
    public final UnityAdLoadListener adLoadListener = new UnityAdLoadListener(this);
    public final UnityAdShowListener defaultListener = new UnityAdShowListener();
    /**
     * Set by the first back press that finds no open drawer; the next back press then finishes the
     * activity through super.onBackPressed.
     */
    public boolean exitPrompted = false;
    public View messageView;
    public View ratingBarContainer;
    public AppCompatRatingBar ratingBar;
    public ListView toDoListView;
    public NotesListAdapter adapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public DrawerLayout drawerLayout;
    /**
     * Null until onCreate builds the connection; handlePurchase reads it without a null check, so
     * it must only run after onCreate.
     */
    public PlayBillingConnection billingClient = null;
    public List<SkuDetails> purchases = null;
    /**
     * Handed to PlayBillingConnection in onCreate as the purchases listener; it is created with
     * the field, before onCreate runs.
     */
    public final MainBillingListener purchasesListener = new MainBillingListener(this);

    /**
     * Stores the unlocked flag, then shows a dialog asking for a restart; the positive button goes
     * to MainDialogClickListener with code 0 and the negative button has no listener.
     */
    public static void showPurchaseThankYou(MainActivity mainActivity) {
        // commit writes synchronously, so the flag is already stored by the time the user acts on
        // the restart dialog.
        AppSwipeNote.prefs.edit().putBoolean("isappunlocked",true).commit();

        DialogBuilder alertDialogBuilder = new DialogBuilder(mainActivity);
        alertDialogBuilder.setTitle("Thank you for the purchase");
        DialogParams params = alertDialogBuilder.params;
        params.message = "App unlocked successfully, Please restart the app.";
        params.iconId = R.mipmap.ic_launcher;
        params.positiveButtonText = "Restart";
        params.positiveButtonListener = new MainDialogClickListener(mainActivity,0);
        params.negativeButtonText = "Ok";
        params.negativeButtonListener = null;
        AppDialog dialog = alertDialogBuilder.create();
        dialog.show();
    }

    /**
     * Updates the unlocked flag from one purchase and, when that purchase is not yet acknowledged,
     * asks Play Billing to acknowledge it through the activity's billingClient.
     */
    public static void handlePurchase(MainActivity mainActivity, Purchase purchase) {

        // A purchase whose state is 4 clears the flag; any other state unlocks the app, including
        // a missing purchaseState field, which defaults to 1.
        if (purchase.c.optInt("purchaseState", 1) != 4) {
            AppSwipeNote.prefs.edit().putBoolean("isappunlocked", true).commit();
            // A missing acknowledged field counts as true, so only a purchase explicitly marked
            // unacknowledged is sent for acknowledgement.
            if (!purchase.c.optBoolean("acknowledged", true)) {
                // Prefers the token field and falls back to purchaseToken when token is absent.
                String purchaseToken = purchase.c.optString("token", purchase.c.optString("purchaseToken"));
                if (purchaseToken == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                PurchaseTokenParams acknowledgeParams = new PurchaseTokenParams(1);
                acknowledgeParams.purchaseToken = purchaseToken;
                MainBillingListener acknowledgePurchaseResponseListener = new MainBillingListener(mainActivity);
                PlayBillingConnection billingClient = mainActivity.billingClient;

                // The checks run in order and stop at the first failure: disconnected client, then
                // empty token, then no acknowledge support. Each of these paths only logs through
                // the client's logger and does not call acknowledgePurchaseResponseListener.
                if (!billingClient.isReady()) {
                    billingClient.logger.logFailure(AdState.buildFailureLog(2, 3, BillingResponses.SERVICE_DISCONNECTED));
                } else if (TextUtils.isEmpty(acknowledgeParams.purchaseToken)) {
                    p_2.e("BillingClient", "Please provide a valid purchase token.");
                    billingClient.logger.logFailure(AdState.buildFailureLog(26, 3, BillingResponses.INVALID_PURCHASE_TOKEN));
                } else if (!billingClient.acknowledgeSupported) {
                    billingClient.logger.logFailure(AdState.buildFailureLog(27, 3, BillingResponses.FEATURE_NOT_SUPPORTED));
                } else if (null == billingClient.executeAsync(new BillingTask(billingClient, acknowledgeParams, acknowledgePurchaseResponseListener, 1), 30000L, new IntentWorker(billingClient, acknowledgePurchaseResponseListener,8), billingClient.getMainHandler()))  {
                    BillingResponse result = billingClient.getCurrentResult();
                    billingClient.logger.logFailure(AdState.buildFailureLog(25, 3, result));
                }
            }
        } else {
            // State 4 writes false, overwriting any earlier unlock stored in the preference.
            AppSwipeNote.prefs.edit().putBoolean("isappunlocked",false).commit();
        }

    }

    /**
     * Show the note notification.
     */
    public static void showNoteNotification(Context context, Note note) {
        DateFormat localDateFormat = DateFormat.getDateTimeInstance();

        final String notificationChannelId = "com.example.oneswipenotesfree.notifchannel";
        // Decodes the note drawable and scales it, without filtering, to the platform's large-icon
        // width and height before the builder gets it.
        Bitmap icon_large = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.note);
        icon_large = Bitmap.createScaledBitmap(icon_large,
                (int) context.getResources().getDimension(android.R.dimen.notification_large_icon_width),
                (int) context.getResources().getDimension(android.R.dimen.notification_large_icon_height),
                false);

        NotificationBuilder mBuilder = new NotificationBuilder(context);
        mBuilder.channelId = notificationChannelId;
        mBuilder.contentTitle = NotificationBuilder.limitLength(note.title);
        mBuilder.contentText = NotificationBuilder.limitLength(note.description);
        // Below API 27 the icon is capped to the compat maximum while keeping its aspect ratio.
        // For example, a 512 by 256 icon against a 256 by 256 cap gives scale min(0.5, 1.0) = 0.5
        // and a 256 by 128 result.
        if (icon_large != null && Build.VERSION.SDK_INT < 27) {
            // Shrink the large icon to the maximum size older releases allow.
            Resources res = mBuilder.context.getResources();
            int maxWidth = res.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width);
            int maxHeight = res.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height);
            if (icon_large.getWidth() > maxWidth || icon_large.getHeight() > maxHeight) {
                // Math.max(1, ...) keeps a zero width or height from dividing by zero; ceil then
                // rounds each scaled side up to a whole pixel.
                double scale = Math.min((double) maxWidth / Math.max(1, icon_large.getWidth()),
                        (double) maxHeight / Math.max(1, icon_large.getHeight()));
                icon_large = Bitmap.createScaledBitmap(icon_large,
                        (int) Math.ceil(icon_large.getWidth() * scale),
                        (int) Math.ceil(icon_large.getHeight() * scale),
                        true);
            }
        }
        mBuilder.largeIcon = icon_large;
        // Auto cancel removes the notification when it is tapped; the ongoing flag is cleared so
        // the user can swipe it away.
        mBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
        mBuilder.setFlag(Notification.FLAG_ONGOING_EVENT, false);
        // The vibrate pattern waits 1000 ms, then vibrates for 1000 ms. The LED blinks red 3000 ms
        // on and 3000 ms off, and FLAG_SHOW_LIGHTS is set so those LED fields are used.
        if (AppSwipeNote.prefs.getBoolean("vibrate", true)) {
            mBuilder.notification.vibrate = new long[]{1000, 1000};
            mBuilder.notification.ledARGB = Color.RED;
            mBuilder.notification.ledOnMS = 3000;
            mBuilder.notification.ledOffMS = 3000;
            mBuilder.notification.flags = (mBuilder.notification.flags & ~Notification.FLAG_SHOW_LIGHTS) | Notification.FLAG_SHOW_LIGHTS;
        }
        // The hideicon preference swaps in a transparent drawable as the small icon rather than
        // leaving the icon unset.
        if (AppSwipeNote.prefs.getBoolean("hideicon", false))
            mBuilder.notification.icon = R.drawable.fully_trans;
        else
            mBuilder.notification.icon = R.drawable.note;

        BigTextNotificationStyle bigStyle = new BigTextNotificationStyle();
        // The expanded view repeats title and description through limitLength and adds the posting
        // time as summary; kk gives hours 1 to 24, so midnight appears as 24:00.
        bigStyle.bigText = NotificationBuilder.limitLength(note.description);
        bigStyle.bigContentTitle = NotificationBuilder.limitLength(note.title);
        bigStyle.summaryText = NotificationBuilder.limitLength(android.text.format.DateFormat.format("yyyy-MM-dd kk:mm", new Date()));
        bigStyle.summaryTextSet = true;
        mBuilder.setStyle(bigStyle);

        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(context,MainActivity.class);
        // The action embeds the note id, so each note's intent differs even though the
        // PendingIntent below uses request code 0; the noteid extra carries the same id.
        resultIntent.setAction("noteaction~"+note.id);
        resultIntent.putExtra("noteid", note.id);
        // CLEAR_TOP with SINGLE_TOP lets an existing MainActivity at the top receive the intent
        // instead of a second instance being stacked on it.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The stack builder object will contain an artificial back stack for the
        // started Activity.
        // This ensures that navigating backward from the Activity leads out of
        // your application to the Home screen.
        List<Intent> intents = new ArrayList<>();
        ComponentName callerActivityName = new ComponentName(context, MainActivity.class);
        // index stays 0, so each ancestor found is inserted at the front and the outermost parent
        // ends up first, ahead of its children.
        int index = intents.size();

        try {
            Intent parent = AdState.getParentActivityIntent(context, callerActivityName);

            // Walks the parent-activity chain until a component has no declared parent; a
            // component the package manager cannot find aborts with IllegalArgumentException.
            while (parent != null) {
                intents.add(index, parent);
                parent = AdState.getParentActivityIntent(context, parent.getComponent());
            }
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
            throw new IllegalArgumentException(nameNotFoundException);
        }
        // The note's own intent goes last, so it is the activity that appears, with any parents
        // beneath it in the back stack.
        intents.add(resultIntent);
        if (intents.isEmpty()) {
            throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
        } else {
            Intent[] intentArray = intents.toArray(new Intent[0]);
            // Only the first intent gets NEW_TASK and TASK_ON_HOME, and it is replaced by a
            // flagged copy so the original object stays unchanged.
            intentArray[0] = (new Intent(intentArray[0])).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);

            // FLAG_UPDATE_CURRENT refreshes the extras of a matching existing PendingIntent;
            // FLAG_IMMUTABLE states the mutability explicitly, as recent Android releases require.
            mBuilder.contentIntent = PendingIntentFactory.getActivities(context, 0, intentArray, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, null);
        }
        NotificationManager notifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Wakeup the device if the user wants
        if (AppSwipeNote.prefs.getBoolean("wakeup", true)) {
            try {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // The wake lock is taken only when the screen is off, with a 10000 ms timeout so
                // it releases itself. Any exception here is swallowed so the notification is still
                // posted.
                if (!pm.isScreenOn()) {
                    @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                            | PowerManager.ACQUIRE_CAUSES_WAKEUP
                            | PowerManager.ON_AFTER_RELEASE, context.getString(R.string.app_subtitle));
                    wl.acquire(10000);
                }
            } catch (Exception ignored) {
            }
        }
        // Issue the notification.
        notifyMgr.notify(note.id, mBuilder.build());
        // Update the note to the flag so it shows as notified.
        ContentValues values = new ContentValues();
        // The notification is posted under the note id, so a second notification for the same note
        // replaces the first; then the row at contentUri/id is marked notified.
        values.put("flag", "notified");
        Uri updateUri = Uri.parse(NotesContentProvider.contentUri + "/" + note.id);
        context.getContentResolver().update(updateUri, values, null, null);
    }

    /**
     * Schedules notifications for every note on the device as needed.
     */
    public static void scheduleNotifications() {
        // Schedules the next alarm for each note from its reminder time and repeatMode. A mode
        // outside 0 to 4 schedules nothing, and no case sets an alarm for a time already past.
        ArrayList<Note> itemList = Note.getAllNotes();
        if (itemList.size() > 0) {
            for (int i = 0; i < itemList.size(); i++) {
                // Check if we need to schedule anything depending on the repeat value type.
                Note note = itemList.get(i);
                Context appContext = AppSwipeNote.context;
                Calendar current = Calendar.getInstance();
                current.setTimeInMillis(System.currentTimeMillis());
                Calendar dateTimeSet = Calendar.getInstance();
                dateTimeSet.setTimeInMillis(note.reminderTime); // Return the reminder time.
                // Starts from today, then copies the reminder's hour and minute with seconds and
                // milliseconds zeroed, so every alarm falls on the start of a minute; each case
                // then sets the date.
                Calendar timeSet = Calendar.getInstance();
                timeSet.set(Calendar.HOUR_OF_DAY, dateTimeSet.get(Calendar.HOUR_OF_DAY));
                timeSet.set(Calendar.MINUTE, dateTimeSet.get(Calendar.MINUTE));
                timeSet.set(Calendar.SECOND, 0);
                timeSet.set(Calendar.MILLISECOND, 0);

                // If the repeat type is for example 1 month and the initial alarm date
                // Has not been exceeded yet.
                switch (note.repeatMode) {
                    // Mode 0 uses the reminder's full date; once that moment has passed, nothing
                    // is scheduled for the note.
                    case 0:
                        // Use the date of the reminder itself.
                        timeSet.set(Calendar.DAY_OF_MONTH, dateTimeSet.get(Calendar.DAY_OF_MONTH));
                        timeSet.set(Calendar.MONTH, dateTimeSet.get(Calendar.MONTH));
                        timeSet.set(Calendar.YEAR, dateTimeSet.get(Calendar.YEAR));

                        // The comparison includes equality, so a reminder due at this very
                        // millisecond is still scheduled.
                        if (current.getTimeInMillis() <= timeSet.getTimeInMillis()) {
                            notificationActionService.scheduleAlarm(appContext, note.id, timeSet.getTimeInMillis(), "action_execute_schedule");
                        }
                        break;
                    case 1:
                    // Modes 1 and 2 are handled alike here: the reminder's time of day on today's
                    // date, skipped once that time has gone by. For example, a 09:00 reminder
                    // checked at 10:00 schedules nothing on this call.
                    case 2:
                        // Set the date to todays date to compare with.
                        timeSet.set(Calendar.DAY_OF_MONTH, current.get(Calendar.DAY_OF_MONTH));
                        timeSet.set(Calendar.MONTH, current.get(Calendar.MONTH));
                        timeSet.set(Calendar.YEAR, current.get(Calendar.YEAR));

                        if (current.getTimeInMillis() <= timeSet.getTimeInMillis()) {
                            notificationActionService.scheduleAlarm(appContext, note.id, timeSet.getTimeInMillis(), "action_execute_schedule");
                        }
                        break;
                    // Example: a reminder on day 15 at 09:00, checked on day 20 at 10:00. Day 15
                    // of this month is before now, so one month is added and the alarm is set for
                    // day 15 of next month at 09:00. The lenient Calendar turns day 31 of a 30-day
                    // month into day 1 of the following month.
                    case 3:
                        // The note's day in this month; once todays date is over it, the same day next month.
                        timeSet.set(Calendar.DAY_OF_MONTH, dateTimeSet.get(Calendar.DAY_OF_MONTH));
                        timeSet.set(Calendar.MONTH, current.get(Calendar.MONTH));
                        timeSet.set(Calendar.YEAR, current.get(Calendar.YEAR));
                        if (timeSet.before(current)) timeSet.add(Calendar.MONTH, 1); // Adds one month on when todays date is over it.

                        if (current.getTimeInMillis() <= timeSet.getTimeInMillis()) {
                            notificationActionService.scheduleAlarm(appContext, note.id, timeSet.getTimeInMillis(), "action_execute_schedule");
                        }
                        break;
                    // Day and month of the reminder in the current year, moved on a year when
                    // already past; a 29 February reminder becomes 1 March in a non-leap year
                    // under the lenient Calendar.
                    case 4:
                        // The note's day and month in this year; once the current date is over it, next year.
                        timeSet.set(Calendar.DAY_OF_MONTH, dateTimeSet.get(Calendar.DAY_OF_MONTH));
                        timeSet.set(Calendar.MONTH, dateTimeSet.get(Calendar.MONTH));
                        timeSet.set(Calendar.YEAR, current.get(Calendar.YEAR));
                        if (timeSet.before(current)) timeSet.add(Calendar.YEAR, 1); // Add a year on when todays date is over it.

                        if (current.getTimeInMillis() <= timeSet.getTimeInMillis()) {
                            notificationActionService.scheduleAlarm(appContext, note.id, timeSet.getTimeInMillis(), "action_execute_schedule");
                        }
                        break;
                }
            }
        }
    }

    /**
     * An open start drawer is closed first. Otherwise the first press only shows a toast and sets
     * exitPrompted, and a later press finishes the activity.
     */
    @Override
    public final void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        View startDrawer = drawer.findDrawerWithGravity(Gravity.START);
        if (startDrawer != null && DrawerLayout.isDrawerOpen(startDrawer))
            drawer.closeDrawers();
        else if (!exitPrompted) {
            Toast.makeText(this, "Press back again to exit.", Toast.LENGTH_SHORT).show();
            exitPrompted = true;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the drawer button is handled; it opens the drawer on the left edge.
        if (view.getId() == R.id.imgLeftDrawer) {
            drawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    /**
     * Builds the screen, then in order: billing connection, notes loader, gesture service, job
     * scheduling, ads, delayed banners, shared-text import and the notification check.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the status and navigation bar colours
        // to apply; both colour calls exist only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorBackground));
            window.setNavigationBarColor(this.getResources().getColor(R.color.colorBackground));
        }
        setContentView(R.layout.activity_main_drawer);

        // The heading uses the Droid Serif face loaded from the fonts folder in assets.
        Typeface tfDroidSerif = Typeface.createFromAsset(getAssets(), "fonts/droidserif.ttf");
        final TextView txtHeading2 = (TextView) findViewById(R.id.txtHeading2);
        txtHeading2.setTypeface(tfDroidSerif);

        // EEEE formats the full weekday name in the default locale, and a period and a space are
        // appended.
        SimpleDateFormat ft = new SimpleDateFormat("EEEE");
        TextView txtToday = (TextView) findViewById(R.id.txtToday);
        txtToday.setText(String.format("%s. ", ft.format(new Date())));

        // dd MMMM gives a two-digit day of month followed by the full month name.
        ft = new SimpleDateFormat("dd MMMM");
        TextView txtDateMonth = (TextView) findViewById(R.id.txtDateMonth);
        txtDateMonth.setText(ft.format(new Date()));

        ImageView imgMenu = (ImageView) findViewById(R.id.imgLeftDrawer);
        imgMenu.setOnClickListener(this);
        // Publishes this instance through AppSwipeNote.mainActivity; the same assignment is
        // repeated after the loader setup.
        AppSwipeNote.mainActivity = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle drives the drawer indicator; registering it as the drawer listener lets the
        // indicator follow later slides.
        DrawerToggle toggle = new DrawerToggle(
                this, drawerLayout, toolbar);
        drawerLayout.setDrawerListener(toggle);
        // Sync the toggle indicator with the current drawer state.
        DrawerLayout toggleDrawer = toggle.drawerLayout;
        View startDrawer = toggleDrawer.findDrawerWithGravity(Gravity.START);
        // Sets the indicator to the open position 1.0 or the closed position 0.0, matching the
        // start drawer's state at creation.
        if (startDrawer != null && DrawerLayout.isDrawerOpen(startDrawer)) {
            toggle.setPosition(1.0F);
        } else {
            toggle.setPosition(0.0F);
        }
        View currentStartDrawer = toggleDrawer.findDrawerWithGravity(Gravity.START);
        // The accessibility description names the next action: the close text while the drawer is
        // open, the open text otherwise.
        int descriptionRes = currentStartDrawer != null && DrawerLayout.isDrawerOpen(currentStartDrawer) ? toggle.closeDescriptionRes : toggle.openDescriptionRes;
        DrawerToggleDelegate toggleDelegate = toggle.delegate;
        // warnedMissingIcon limits this warning to one log per toggle.
        if (!toggle.warnedMissingIcon && !toggleDelegate.isNavigationVisible()) {
            Log.w("ActionBarDrawerToggle",
                    "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            toggle.warnedMissingIcon = true;
        }
        toggleDelegate.setUpIndicator(toggle.slider, descriptionRes);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        FloatingActionButton addToDoItemFAB = (FloatingActionButton) findViewById(R.id.addToDoItemFAB);
        // The add button's clicks go to ActionClickListener with code 4.
        addToDoItemFAB.setOnClickListener(new ActionClickListener(4, this));
        if(purchasesListener==null){
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        // The connection is stored in billingClient before setup so handlePurchase can use it;
        // setupListener receives the outcome of every path through the labelled block below.
        PlayBillingConnection connection = new PlayBillingConnection(MainActivity.this, purchasesListener);
        billingClient = connection;
        MainBillingListener setupListener = new MainBillingListener(this);
        // Connect to the billing service.
        startConnection:
        {
            // A ready client reports OK at once without binding again; connectionState 1 is
            // treated as still connecting, and 3 as closed for good.
            if (connection.isReady()) {
                p_2.d("BillingClient", "Service connection is valid. No need to re-initialize.");
                connection.logger.logEvent(AdState.buildEventLog(6));
                setupListener.onSetupFinished(BillingResponses.OK);
            } else if (connection.connectionState == 1) {
                p_2.e("BillingClient", "Client is already in the process of connecting to billing service.");
                BillingLogger logger = connection.logger;
                BillingResponse result = BillingResponses.ALREADY_CONNECTING;
                logger.logFailure(AdState.buildFailureLog(37, 6, result));
                setupListener.onSetupFinished(result);
            } else if (connection.connectionState == 3) {
                p_2.e("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                BillingLogger logger = connection.logger;
                BillingResponse result = BillingResponses.SERVICE_DISCONNECTED;
                logger.logFailure(AdState.buildFailureLog(38, 6, result));
                setupListener.onSetupFinished(result);
            } else {
                // The state is set to 1 before binding, so another setup attempt meanwhile takes
                // the already-connecting branch.
                connection.connectionState = 1;
                p_2.d("BillingClient", "Starting in-app billing setup.");
                connection.serviceConnection = new BillingServiceConnection(connection, setupListener);
                // Resolves the billing service by action, pinned to the com.android.vending
                // package.
                Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                serviceIntent.setPackage("com.android.vending");
                List<ResolveInfo> services = connection.context.getPackageManager().queryIntentServices(serviceIntent, 0);
                // Failure codes by path: 41 when no service resolves, 1 when the first match has
                // no service info, 40 when it is outside com.android.vending or has no class name,
                // 39 when bindService refuses.
                int errorCode = 41;
                if (services != null && !services.isEmpty()) {
                    ServiceInfo serviceInfo = services.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String className = serviceInfo.name;
                        // Only a service from the Play Store package is bound, with the library
                        // version passed as an extra.
                        if ("com.android.vending".equals(packageName) && className != null) {
                            ComponentName serviceComponent = new ComponentName(packageName, className);
                            Intent bindIntent = new Intent(serviceIntent);
                            bindIntent.setComponent(serviceComponent);
                            bindIntent.putExtra("playBillingLibraryVersion", connection.libraryVersion);
                            if (connection.context.bindService(bindIntent, connection.serviceConnection, Context.BIND_AUTO_CREATE)) {
                                p_2.d("BillingClient", "Service was bonded successfully.");
                                // A successful bind leaves the state at 1 and leaves the block, so
                                // the setup result then comes through BillingServiceConnection
                                // instead of here.
                                break startConnection;
                            }
                            p_2.e("BillingClient", "Connection to Billing service is blocked.");
                            errorCode = 39;
                        } else {
                            p_2.e("BillingClient", "The device doesn't have valid Play Store.");
                            errorCode = 40;
                        }
                    } else {
                        errorCode = 1;
                    }
                }
                // Every failed path reaches this point. The state resets to 0, and
                // BILLING_UNAVAILABLE is logged with that path's code and passed to setupListener.
                connection.connectionState = 0;
                p_2.d("BillingClient", "Billing service unavailable on device.");
                BillingLogger logger = connection.logger;
                BillingResponse result = BillingResponses.BILLING_UNAVAILABLE;
                logger.logFailure(AdState.buildFailureLog(errorCode, 6, result));
                setupListener.onSetupFinished(result);
            }
        }
        // Setup ListView for showing notes.
        toDoListView = (ListView) findViewById(R.id.toDoRecyclerView);
        // The ListView shows the empty view whenever the adapter has no rows, such as before the
        // first cursor arrives or when there are no notes.
        toDoListView.setEmptyView(findViewById(R.id.toDoEmptyView));
        adapter = new NotesListAdapter(MainActivity.this);
        toDoListView.setAdapter(adapter);
        // SetupView.
        getLoaderManager().destroyLoader(1);
        // Any loader with id 1 is discarded first, then LoaderStarter starts loading for this
        // activity.
        LoaderStarter.with(this).start(MainActivity.this);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        // The spinner starts off; a pull calls MainBillingListener as the refresh listener, and
        // onLoadFinished turns the spinner off again.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new MainBillingListener(this));
        AppSwipeNote.mainActivity = this;

        // setup screen gesture service
        boolean showSlider = AppSwipeNote.prefs.getBoolean("bottomgesture", false);
        Intent bottomServiceIntent = new Intent(AppSwipeNote.context, BottomGestureService.class);
        // The bottomgesture preference starts the service, through ForegroundServiceStarter from
        // Android O on, or stops it when off, so the service follows the setting on every
        // creation.
        if (showSlider) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ForegroundServiceStarter.start(AppSwipeNote.context, bottomServiceIntent);
            } else {
                AppSwipeNote.context.startService(bottomServiceIntent);
            }
        } else {
            stopService(new Intent(MainActivity.this, BottomGestureService.class));
        }
        // setup scheduler for notes
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Reminder job scheduling is only attempted from Lollipop on.
            ScheduleNotesJobService.scheduleJob(getApplicationContext());
        }

        // SetupUnityAd
        if(!AdState.isAppUnlocked()){
            // Ads initialise only while the app is locked, and onInitializationComplete then loads
            // the interstitial; an unlocked app hides the unlock drawer item instead.
            UnityAds.initialize(getApplicationContext(), unityGameId,testMode,MainActivity.this);
        }else{
            navigationView.getMenu().findItem(R.id.nav_unlock).setVisible(false);
        }

        //SetupMessageDialog
        int openCountMessage = AppSwipeNote.prefs.getInt("openCountMessage", 0);
        // The counter rises only while below 2, so the first two launches just count. From the
        // third launch on, the message slides in after 3000 ms unless messageDone is set, and the
        // counter stays at 2.
        if (openCountMessage < 2) {
            AppSwipeNote.prefs.edit().putInt("openCountMessage", openCountMessage + 1).commit();
        } else {
            messageView = findViewById(R.id.viewMessage);
            if (!AppSwipeNote.prefs.getBoolean("messageDone", false)) {
                Animation slide = AnimationUtils.loadAnimation(this, R.anim.out_to_left);
                slide.setAnimationListener(new MainAnimationListener(this, 1));
                // Taps on the message go to SlideClickListener together with the slide-out
                // animation, which MainAnimationListener with code 1 listens to.
                messageView.setOnClickListener(new SlideClickListener(this, 2, slide));
                Handler handler = new Handler();
                handler.postDelayed(new SlideInRunnable(this,1), 3000);
            }
        }

        //SetupRatingDialog
        int openCount = AppSwipeNote.prefs.getInt("openCount", 0);
        // The rating bar follows the same scheme with a threshold of 4: it appears from the fifth
        // launch unless ratingDone is set, and rating changes go to RatingChangeListener.
        if (openCount < 4) {
            AppSwipeNote.prefs.edit().putInt("openCount", openCount + 1).commit();
        } else {
            ratingBar = (AppCompatRatingBar) findViewById(R.id.viewRatingBar);
            ratingBarContainer = findViewById(R.id.viewRatingBarContainer);
            if (!AppSwipeNote.prefs.getBoolean("ratingDone", false)) {
                Animation slide = AnimationUtils.loadAnimation(this, R.anim.out_to_left);
                slide.setAnimationListener(new MainAnimationListener(this,0));
                ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this, slide));
                Handler handler = new Handler();
                handler.postDelayed(new SlideInRunnable(this,0), 3000);
            }
        }

        Intent intent = getIntent();
        // Shared content is handled only on a fresh start; after recreation savedInstanceState is
        // non-null, which keeps a rotation from importing the same text twice.
        if (intent != null && savedInstanceState == null) {
            String action = intent.getAction();
            String type = intent.getType();

            // Only text/plain is imported; the image branches match their types but do nothing.
            if (Intent.ACTION_SEND.equals(action) && type != null) {
                if ("text/plain".equals(type)) {
                    String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                    if (sharedText != null) {
                        // Add a new note from the shared text
                        Calendar c = Calendar.getInstance();
                        int hour = c.get(Calendar.HOUR_OF_DAY);
                        int minute = c.get(Calendar.MINUTE);
                        ContentValues values = new ContentValues();
                        // The new note stores the shared text as its title, the default icon,
                        // repeat mode 0, reminder 0, the current time as createdon and the flag
                        // notified.
                        values.put("flag", "notified");
                        values.put("recordid", 0);
                        values.put("notetitle", sharedText);
                        values.put("bigicon", NoteIcon.DEFAULT.getValue());
                        values.put("repeaton", 0);
                        values.put("reminder", 0);
                        values.put("createdon", new Date().getTime());
                        // The URI returned by insert carries the new row id, which AddToDoActivity
                        // receives as noteid.
                        int noteId = (int) ContentUris.parseId(AppSwipeNote.context.getContentResolver()
                                .insert(NotesContentProvider.contentUri, values));

                        Intent addIntent = new Intent(this, AddToDoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("noteid", noteId);
                        addIntent.putExtras(bundle);
                        startActivity(addIntent);
                    }
                } else if (type.startsWith("image/")) {
                }
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
                if (type.startsWith("image/")) {

                }
            }
        }

        boolean enabled;

        // From Android O, notifications count as enabled only when the app-level switch is on and
        // no channel has importance NONE; with no channels, the app-level switch decides alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android O and above with notification channels
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            enabled = notificationManager.areNotificationsEnabled();
            // then check each channel individually
            if (enabled) {
                for (NotificationChannel channel : notificationManager.getNotificationChannels()) {
                    if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                        enabled = false;
                        break;
                    }
                }
            }
        } else {
            // Android N and below with no notification channels
            NotificationAccessChecker notificationManagerCompat = new NotificationAccessChecker(MainActivity.this);
            enabled = notificationManagerCompat.areNotificationsEnabled();
        }
        // If not enabled then show dialog.
        if (!enabled) {
            // The warning dialog has only a positive button, handled by MainDialogClickListener
            // with code 1.
            DialogBuilder alertDialogBuilder = new DialogBuilder(this);
            alertDialogBuilder.setTitle("Allow Push Notification");
            DialogParams params = alertDialogBuilder.params;
            params.message = "Push notification is off,\nEnable push notification for app to see the app notification.";
            params.iconId = R.mipmap.ic_launcher;
            params.positiveButtonText = params.context.getText(android.R.string.yes);
            params.positiveButtonListener = new MainDialogClickListener(MainActivity.this,1);
            AppDialog dialog = alertDialogBuilder.create();
            dialog.show();
        }

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public final void onInitializationComplete() {
        // Runs once Unity Ads has initialised and starts loading the interstitial placement,
        // reporting to adLoadListener.
        UnityAds.load(interstitialPlacement, adLoadListener);
    }

    @Override
    public final void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The about and preferences items are consumed without further action.
        return id == R.id.aboutMeMenuItem || id == R.id.preferences || super.onOptionsItemSelected(item);
    }

    // Create note loader.
    public final NotesCursorLoader createNotesLoader() {
        // selection is empty and no arguments are added, so the length check turns both into null.
        // The loader then queries every row of the notes URI with NotesDbHelper.COLUMNS.
        String selection = "";
        ArrayList selectionArrayList = new ArrayList<String>();
        String[] selectionArgs = (String[]) selectionArrayList.toArray(new String[selectionArrayList.size()]);

        if (selection.length() < 2) {
            selection = null;
            selectionArgs = null;
        }
        return new NotesCursorLoader(
                this,
                NotesContentProvider.contentUri,
                NotesDbHelper.COLUMNS,
                selection,
                selectionArgs);
    }

    /**
     * Every loader id produces the same notes loader.
     */
    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return createNotesLoader();
    }

    @Override
    public final void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Hands the new cursor to the adapter and stops the pull-to-refresh spinner.
        adapter.swapCursor(cursor);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public final void onLoaderReset(Loader<Cursor> loader) {
        // Clears the adapter's cursor so it no longer uses the one the loader is resetting.
        adapter.swapCursor(null);
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        // Items without a case still close the drawer, and returning true marks the tapped item as
        // selected.
        switch (item.getItemId()) {
            case R.id.nav_settings:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.nav_gesture:
                startActivity(new Intent(this, GestureSettingActivity.class));
                break;
            case R.id.nav_unlock:
                showUnlockPopup();
                break;
        }
        drawerLayout.closeDrawers();
        return true;
    }

    public final void showUnlockPopup() {
        // Builds an empty dialog with a custom layout. Each text link gets a
        // PurchaseDialogClickListener holding the dialog and its own code: 2 for txtBuyProApp, 3
        // for txtUnlock, 0 for txtTip and 1 for txtClose.
        final AppDialog dialog = new DialogBuilder(MainActivity.this).create();
        LayoutInflater inflater = LayoutInflater.from(this);

        // FEATURE_NO_TITLE has to be requested before the dialog's content is set up, so it comes
        // first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = inflater.inflate(R.layout.unlock_popup, null);

        TextView txtClose = (TextView) dialogView.findViewById(R.id.txtClose);
        TextView txtBuyProApp = (TextView) dialogView.findViewById(R.id.txtBuyProApp);
        // ORing in UNDERLINE_TEXT_FLAG keeps the existing paint flags and adds underlining to the
        // link text.
        txtBuyProApp.setPaintFlags(txtBuyProApp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtBuyProApp.setOnClickListener(new PurchaseDialogClickListener(this,dialog,2));

        TextView txtUnlock = (TextView) dialogView.findViewById(R.id.txtUnlock);
        txtUnlock.setPaintFlags(txtUnlock.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtUnlock.setOnClickListener(new PurchaseDialogClickListener(this,dialog,3));

        TextView txtTip = (TextView) dialogView.findViewById(R.id.txtTip);
        txtTip.setPaintFlags(txtTip.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtTip.setOnClickListener(new PurchaseDialogClickListener(this,dialog,0));

        txtClose.setOnClickListener(new PurchaseDialogClickListener(this,dialog,1));

        // The layout is attached directly on the controller: customView is set, the layout
        // resource is 0 so none is inflated in its place, and no custom spacing is used.
        DialogController mAlert = dialog.controller;
        mAlert.customView = dialogView;
        mAlert.customViewLayoutResId = 0;
        mAlert.customViewSpacingSpecified = false;
        dialog.show();
    }

}
