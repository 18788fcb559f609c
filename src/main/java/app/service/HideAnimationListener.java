/*
 * Hides the panel's top card once an animation ends by setting it GONE. The start and repeat
 * callbacks do nothing.
 */
package app.service;

import android.view.View;
import android.view.animation.Animation;

import com.draritro.oneswipenotesfree.services.BackgroundService;

public final class HideAnimationListener implements Animation.AnimationListener {
    public final BackgroundService service;

    public HideAnimationListener(BackgroundService service) {
        this.service = service;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // no-op
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // topCard is read when the animation ends rather than stored at construction, so a card
        // that was cleared in the meantime is skipped. GONE also frees the card's layout space.
        if (service.topCard != null) {
            service.topCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // no-op
    }
}
