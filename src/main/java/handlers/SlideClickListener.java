package handlers;

import android.view.View;
import android.view.animation.Animation;

import com.draritro.oneswipenotesfree.AppSwipeNote;
import com.draritro.oneswipenotesfree.activities.MainActivity;

/**
 * Code 2: a tap on the main screen's message hides it for good and slides it out.
 */
public final class SlideClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int code;
    public final Animation animation;

    public SlideClickListener(MainActivity activity, int code, Animation animation) {
        this.activity = activity;
        this.code = code;
        this.animation = animation;
    }

    @Override
    public void onClick(View v) {
        AppSwipeNote.prefs.edit().putBoolean("messageDone", true).commit();
        activity.messageView.startAnimation(animation);
    }
}
