package app.ui.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.draritro.oneswipenotesfree.AppSwipeNote;
import com.draritro.oneswipenotesfree.activities.GestureSettingActivity;

/**
 * A single OnClickListener covering the GestureSettingActivity dialogs:
 * (0) open the overlay permission settings, (1) uncheck the gesture switch,
 * (2) save the alignment choice, (default) dismiss and start the gesture service.
 */
public final class GestureSettingDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final GestureSettingActivity activity;

    public GestureSettingDialogListener(GestureSettingActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                //code for android marshmallow 6.0 starts here................................
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                            Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivityForResult(intent, 1234);
                }
                break;
            case 1:
                //unchecks switch after cancel button is clicked
                activity.enableGestureSwitch.setChecked(false);
                break;
            case 2:
                //save alignment setting as per user choice
                AppSwipeNote.prefs.edit().putInt("Galignement", which).commit();
                break;
            default:
                dialog.dismiss();
                GestureSettingActivity.startGestureService();
                break;
        }
    }
}
