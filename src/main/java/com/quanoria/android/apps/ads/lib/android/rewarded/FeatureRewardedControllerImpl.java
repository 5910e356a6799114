/*
 * Runs feature-unlock rewarded ads. showAd launches the show logic in the process lifecycle scope,
 * and deliverResult later passes the AdRequest2 outcome to the completion held in pendingCallback.
 */
package com.quanoria.android.apps.ads.lib.android.rewarded;

import androidx.lifecycle.LifecycleOwnerKt;

import app.ads.AdRequest2;

import com.quanoria.android.apps.ads.lib.android.base.AdManager;
import com.quanoria.android.apps.ads.lib.android.helpers.AdWindowTracker;
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl;

public final class FeatureRewardedControllerImpl {
    public final AdManager baseController;
    public final AdWindowTracker featureCounter;
    public PresentationData pendingCallback;

    public FeatureRewardedControllerImpl(AdManager baseController) {
        this.baseController = baseController;
        this.featureCounter = new AdWindowTracker("FeatureUnlock", 1);
    }

    /**
     * Delivers at most once per pending request. The field is cleared afterwards, so a repeat
     * call, or one with nothing pending, only leaves it null.
     */
    public final void deliverResult(AdRequest2 result) {
        PresentationData presentationData = this.pendingCallback;
        if (presentationData != null) {
            presentationData.getCompletion().invoke(result);
        }
        this.pendingCallback = null;
    }

    public final void showAd() {
        LifecycleManagerImpl host = LifecycleManagerImpl.instance;
        if (host == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        FeatureRewardedControllerImplKt.launchShowAd(this, LifecycleOwnerKt.getLifecycleScope(host.processLifecycle));
    }
}
