/*
 * Runs when an exit animation finishes, so a view is hidden only after it has slid out. The mode
 * chooses between the rating bar container and the message view, the same two views that
 * SlideInRunnable reveals.
 */
package app.ui.callbacks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;

import com.draritro.oneswipenotesfree.AppSwipeNote;
import com.draritro.oneswipenotesfree.activities.MainActivity;

/**
 * Hides the rating bar container (opening the store page for a good rating)
 * or the message view once its exit animation ends.
 */
public final class MainAnimationListener implements Animation.AnimationListener {
    public final int mode;
    public final MainActivity activity;

    public MainAnimationListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        MainActivity activity = this.activity;
        switch (mode) {
            case 0:
                activity.ratingBarContainer.setVisibility(View.GONE);
                float amount = activity.ratingBar.getRating();
                // The rating is read when the animation ends; a value of 3.5 or 4 passes this
                // check, while 3 or below only hides the container.
                if (amount > 3) {
                    // "rated" is committed before the store is opened, so it stays set even when
                    // no app can handle the market link and the exception below is swallowed.
                    AppSwipeNote.prefs.edit().putBoolean("rated", true).commit();
                    Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        activity.startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                    }
                }
                break;
            default:
                activity.messageView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
