/*
 * Reacts to any rating change, whether made by the user or not, since fromUser is ignored. It
 * commits "ratingDone" as true and then starts the given animation on the rating bar container.
 */
package app.ui.callbacks;

import android.view.animation.Animation;
import android.widget.RatingBar;

import com.draritro.oneswipenotesfree.AppSwipeNote;
import com.draritro.oneswipenotesfree.activities.MainActivity;

public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public final MainActivity activity;
    public final Animation animation;

    public RatingChangeListener(MainActivity activity, Animation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        AppSwipeNote.prefs.edit().putBoolean("ratingDone", true).commit();
        activity.ratingBarContainer.startAnimation(animation);
    }
}
