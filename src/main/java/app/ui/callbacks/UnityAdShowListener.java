/*
 * Implements every Unity Ads show callback as an empty method, so passing it when showing an ad
 * satisfies the API while clicks, starts, completions and failures have no effect.
 */
package app.ui.callbacks;

import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public final class UnityAdShowListener implements IUnityAdsShowListener {
    @Override
    public final void onUnityAdsShowClick(String placementId) {
    }

    @Override
    public final void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState completionState) {
    }

    @Override
    public final void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError showError, String message) {
    }

    @Override
    public final void onUnityAdsShowStart(String placementId) {
    }
}
