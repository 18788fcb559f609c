// Stand-in for com.unity3d.ads.UnityAds: no ad network, so it initialises and loads at once and shows the app's ad screen.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.draritro.oneswipenotesfree.activities.AdPopupActivity;

public final class UnityAds {
    public enum UnityAdsInitializationError { INTERNAL_ERROR, INVALID_ARGUMENT }

    public enum UnityAdsLoadError { INTERNAL_ERROR, NO_FILL }

    public enum UnityAdsShowCompletionState { COMPLETED, SKIPPED }

    public enum UnityAdsShowError { NOT_INITIALIZED, NOT_READY }

    public static boolean initialized;

    /**
     * gameId and testMode are ignored; unlike the real SDK, this never fails.
     */
    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            listener.onInitializationComplete();
        });
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (initialized) {
                listener.onUnityAdsAdLoaded(placementId);
            } else {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INTERNAL_ERROR, "Not initialized");
            }
        });
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        if (!initialized) {
            listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_INITIALIZED, "Not initialized");
            return;
        }
        activity.startActivity(new Intent(activity, AdPopupActivity.class));
        listener.onUnityAdsShowStart(placementId);
        // Completion is reported before the ad screen closes; the real SDK reports it when the ad
        // ends.
        listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
    }
}
