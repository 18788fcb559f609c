/*
 * Ties the visibility of the reminder date row and the repeat card to an Animator. Mode 0 shows
 * both when the animation starts, and any other mode hides them when it ends, so in either case
 * they stay visible for the whole run.
 */
package app.ui.callbacks;

import android.animation.Animator;
import android.view.View;

import com.draritro.oneswipenotesfree.activities.AddToDoActivity;

public final class VisibilityAnimatorListener implements Animator.AnimatorListener {
    public final int mode;
    public final AddToDoActivity activity;

    public VisibilityAnimatorListener(AddToDoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (mode) {
            case 0:
                break;
            default:
                // INVISIBLE rather than GONE keeps the space both views take in the layout.
                // onAnimationEnd also runs after a cancel, so a cancelled hide still hides them.
                activity.reminderDateLayout.setVisibility(View.INVISIBLE);
                activity.repeatCard.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        switch (mode) {
            case 0:
                activity.reminderDateLayout.setVisibility(View.VISIBLE);
                activity.repeatCard.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
