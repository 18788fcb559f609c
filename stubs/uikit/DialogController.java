// Stand-in for androidx.appcompat's AlertController: holds the dialog's custom view.
package uikit;

import android.view.View;

public class DialogController {
    public View customView;
    public int customViewLayoutResId;
    public boolean customViewSpacingSpecified;
}
