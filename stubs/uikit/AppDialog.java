// Stand-in for androidx.appcompat.app.AlertDialog: builds a platform AlertDialog from its params on show().
package uikit;

import android.app.AlertDialog;

public class AppDialog {
    public final DialogParams params;
    public final DialogController controller = new DialogController();
    public int windowFeature = -1;
    public AlertDialog dialog;

    public AppDialog(DialogParams params) {
        this.params = params;
    }

    public void requestWindowFeature(int featureId) {
        windowFeature = featureId;
    }

    /**
     * Params are read at the first show(), not at create() as in AppCompat, so changes made
     * between the two still take effect; customViewSpacingSpecified is never read.
     */
    public void show() {
        if (dialog == null) {
            DialogParams p = params;
            AlertDialog.Builder b = new AlertDialog.Builder(p.context).setTitle(p.title).setMessage(p.message)
                    .setIcon(p.iconId).setPositiveButton(p.positiveButtonText, p.positiveButtonListener)
                    .setNegativeButton(p.negativeButtonText, p.negativeButtonListener);
            if (p.items != null && p.isSingleChoice) {
                b.setSingleChoiceItems(p.items, p.checkedItem, p.itemClickListener);
            } else if (p.items != null) {
                b.setItems(p.items, p.itemClickListener);
            }
            if (controller.customView != null) {
                b.setView(controller.customView);
            } else if (controller.customViewLayoutResId != 0) {
                b.setView(controller.customViewLayoutResId);
            }
            dialog = b.create();
            if (windowFeature >= 0) dialog.requestWindowFeature(windowFeature);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
