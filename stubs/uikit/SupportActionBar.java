// Stand-in for androidx.appcompat.app.ActionBar: a thin wrapper of the platform ActionBar.
package uikit;

import android.app.ActionBar;

public class SupportActionBar {
    public final ActionBar bar;

    public SupportActionBar(ActionBar bar) {
        this.bar = bar;
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        bar.setDisplayHomeAsUpEnabled(enabled);
    }

    public void setDisplayShowTitleEnabled(boolean enabled) {
        bar.setDisplayShowTitleEnabled(enabled);
    }
}
