// Stand-in for androidx.appcompat's AlertController.AlertParams: what the dialog builder collects.
package uikit;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Holds far fewer fields than AlertParams, with no multi-choice, adapter, cursor or neutral
 * button.
 */
public class DialogParams {
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public int iconId;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
    public CharSequence[] items;
    public DialogInterface.OnClickListener itemClickListener;
    public int checkedItem = -1;
    public boolean isSingleChoice;

    public DialogParams(Context context) {
        this.context = context;
    }
}
