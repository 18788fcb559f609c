/*
 * Groups static helpers that share no state apart from the default preferences. They read the
 * unlock flag, open a store listing on devices that may have no market handler, format billing log
 * strings, and look up an activity's manifest parent.
 */
package util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.draritro.oneswipenotesfree.AppSwipeNote;

import billing.BillingResponse;

/** App helpers: the unlock check, store links, billing log records and the declared parent activity. */
public final class AdState {

    public static boolean isAppUnlocked() {
        // Defaults to false, so the app counts as locked until true is stored under
        // "isappunlocked".
        return AppSwipeNote.prefs.getBoolean("isappunlocked", false);
    }

    public static void openPackage(Activity activity, String pkg) {
        try {
            // The market: scheme needs an installed store app; with none, startActivity throws
            // ActivityNotFoundException and the miss is only logged.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            Log.w("AdState", "No store app to open " + pkg);
        }
    }

    public static String buildFailureLog(int code, int op, BillingResponse result) {
        // For example, code 24 and op 3 with a response of code 2 and message "down" give "op 3
        // failed, reason 24: response 2 down".
        return "op " + op + " failed, reason " + code + ": response " + result.responseCode + " " + result.debugMessage;
    }

    public static String buildEventLog(int op) {
        return "op " + op + " ok";
    }

    public static Intent getParentActivityIntent(Context context, ComponentName component)
            throws PackageManager.NameNotFoundException {
        ActivityInfo info = context.getPackageManager().getActivityInfo(component, 0);
        // parentActivityName is null when the manifest declares no parent, and the method then
        // returns null; a declared parent is resolved in the component's own package.
        if (info.parentActivityName == null) {
            return null;
        }
        return new Intent().setComponent(new ComponentName(component.getPackageName(), info.parentActivityName));
    }
}
