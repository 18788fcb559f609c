/*
 * Runs one of several deferred jobs picked by code in run(), with first and second holding the
 * objects that job acts on; their types depend on the code. The billing timeout jobs log the
 * timeout and, for codes 10 and 11, feed a timeout or an empty result to the main screen's billing
 * listener. Code 13 does a notification service's work and then stops that service.
 */
package tasks;

import android.app.Dialog;
import android.content.Intent;

import com.draritro.oneswipenotesfree.AppSwipeNote;
import com.draritro.oneswipenotesfree.activities.MainActivity;
import com.draritro.oneswipenotesfree.activities.PopupActivity;
import com.draritro.oneswipenotesfree.services.notificationActionService;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;

import app.ui.callbacks.MainBillingListener;
import app.ui.callbacks.UnityAdLoadListener;
import billing.BillingResponses;
import billing.PlayBillingConnection;
import model.Note;
import util.AdState;

/**
 * A job chosen by its code: 8, 10 and 11 answer a billing call that timed out; 12 closes the ad wait
 * dialog and shows the ad; 13 carries out a notificationActionService start intent.
 */
public final class IntentWorker implements Runnable {
    public final Object first;
    public final Object second;
    public final int code;

    public IntentWorker(Object first, Object second, int code) {
        this.first = first;
        this.second = second;
        this.code = code;
    }

    /**
     * Same as the other constructor with the code and second object swapped in the parameter list;
     * both store identical fields.
     */
    public IntentWorker(Object first, int code, Object second) {
        this(first, second, code);
    }

    @Override
    public void run() {
        switch (code) {
            // Logs the timeout with reason 24 and op 3, which buildFailureLog renders as "op 3
            // failed, reason 24: response " followed by the timeout's code and debug message.
            case 8:
                ((PlayBillingConnection) first).logger.logFailure(AdState.buildFailureLog(24, 3, BillingResponses.SERVICE_TIMEOUT));
                break;
            case 10:
                ((MainBillingListener) second).onSkuDetailsLoaded(BillingResponses.SERVICE_TIMEOUT, null);
                break;
            // The purchases query timed out: after the failure is logged as op 9, the listener
            // gets an empty list rather than null, so its processing runs with no purchases.
            case 11:
                ((PlayBillingConnection) first).logger.logFailure(AdState.buildFailureLog(24, 9, BillingResponses.SERVICE_TIMEOUT));
                ((MainBillingListener) second).processPurchases(new ArrayList());
                break;
            case 12:
                ((Dialog) second).dismiss();
                // The wait dialog is dismissed before the ad is shown on the main screen that
                // started the load, using that screen's placement and listener.
                MainActivity activity = ((UnityAdLoadListener) first).activity;
                UnityAds.show(activity, activity.interstitialPlacement, activity.defaultListener);
                break;
            case 13:
                notificationActionService service = (notificationActionService) first;
                Intent intent = (Intent) second;
                if ("action_execute_schedule".equals(intent.getAction())) {
                    // A missing noteid extra reads as 0, and an id with no row loads as null, so
                    // either case posts nothing; actions other than the schedule action skip
                    // straight to rescheduling.
                    Note note = Note.load(intent.getIntExtra("noteid", 0));
                    if (note != null) {
                        MainActivity.showNoteNotification(service, note);
                        // The popup is on unless ShowPopup was stored as false; the new-task flag
                        // is needed because a service has no task of its own to start an activity
                        // into.
                        if (AppSwipeNote.prefs.getBoolean("ShowPopup", true)) {
                            service.startActivity(new Intent(service, PopupActivity.class).putExtra("_id", note.id)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    }
                }
                // Schedules the next repeats, and after a reboot every reminder again.
                MainActivity.scheduleNotifications();
                // stopForeground(true) also removes the service's ongoing notification before
                // stopSelf ends the service once this job has run.
                service.stopForeground(true);
                service.stopSelf();
                break;
        }
    }
}
