/*
 * Both kinds leave the current screen by starting another activity, and neither uses the dialog or
 * the clicked button.
 */
package app.ui.callbacks;

import android.content.DialogInterface;
import android.content.Intent;

import com.draritro.oneswipenotesfree.activities.MainActivity;

/**
 * Shared 2-arg OnClickListener for two MainActivity dialogs:
 *   0. restart the app
 *   default. open the system notification settings of the app
 */
public final class MainDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    public MainDialogClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                // Relies on the package having a launcher entry, since getLaunchIntentForPackage
                // returns null otherwise.
                Intent intent = activity.getPackageManager()
                        .getLaunchIntentForPackage(activity.getPackageName());

                // CLEAR_TOP with NEW_TASK brings the launch activity back to the top of its task
                // and clears what was above it, giving a fresh start.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);

                activity.startActivity(intent);
                break;
            default:
                // The package name extra tells the settings screen which app to show.
                Intent settingsIntent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());

                activity.startActivity(settingsIntent);
                break;
        }
    }
}
