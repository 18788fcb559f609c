/*
 * Mode 0 reveals the rating bar container and any other mode reveals the message view, the same
 * split MainAnimationListener uses when hiding them.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.draritro.oneswipenotesfree.R;
import com.draritro.oneswipenotesfree.activities.MainActivity;

/**
 * Shows the rating bar container or the message view and slides it in from the right.
 */
public final class SlideInRunnable implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public SlideInRunnable(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // The view is made visible before the enter animation starts, and the animation is
                // loaded fresh on each run.
                activity.ratingBarContainer.setVisibility(View.VISIBLE);
                activity.ratingBarContainer.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.enter_from_right));
                break;
            default:
                activity.messageView.setVisibility(View.VISIBLE);
                activity.messageView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.enter_from_right));
                break;
        }
    }
}
