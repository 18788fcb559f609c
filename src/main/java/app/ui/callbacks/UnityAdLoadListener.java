/*
 * Responds to Unity Ads load events: a loaded ad shows a wait dialog and schedules an IntentWorker
 * holding that dialog, while a failed load is ignored.
 */
package app.ui.callbacks;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;

import com.draritro.oneswipenotesfree.activities.MainActivity;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

import tasks.IntentWorker;

public final class UnityAdLoadListener implements IUnityAdsLoadListener {
    public final MainActivity activity;

    public UnityAdLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onUnityAdsAdLoaded(String placementId) {
        // Skips the dialog when the activity is finishing or not resumed, since a dialog needs a
        // live foreground window.
        if (!activity.isFinishing() && activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            Dialog progress = ProgressDialog.show(activity, "Advertisement",
                    "Advertisement will be shown only once, Please Wait....", true);
            progress.show();
            Handler handler = new Handler();
            // new Handler() binds to the calling thread's looper; the worker runs 2590 ms later
            // with this listener, mode 12 and the dialog.
            handler.postDelayed(new IntentWorker(this, 12, progress), 2590);
        }
    }

    @Override
    public final void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
    }
}
