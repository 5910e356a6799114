/*
 * Controls the rewarded interstitial: it decides whether one may be shown, starts showing it, and
 * hands the outcome to one waiting callback. getBlockReason returns the first reason found, or
 * null when nothing blocks.
 */
package com.quanoria.android.apps.ads.lib.android.interstitial.rewarded;

import actions.AdResultAction;

import app.ads.AdRequest2;

import androidx.lifecycle.LifecycleOwnerKt;

import com.quanoria.android.apps.ads.lib.android.base.AdManager;
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper;
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl;

public final class RewardedInterstitialControllerImpl {
    public final AdManager adLoader;
    public AdResultAction pendingCallback;

    public RewardedInterstitialControllerImpl(AdManager adManager) {
        this.adLoader = adManager;
    }

    /**
     * The callback is used at most once: it is cleared after the call, so a second result is
     * dropped.
     */
    public final void deliverResult(AdRequest2 result) {
        AdResultAction callback = this.pendingCallback;
        if (callback != null) {
            callback.invoke(result);
        }
        this.pendingCallback = null;
    }

    /**
     * Checks run in order and the first non-null wins. For example, with no helper or config
     * reason, an active reduced-ads window returns its message before the preload check is
     * reached.
     */
    public final String getBlockReason() {
        AdvertHelper advertHelper = AdvertHelper.INSTANCE;
        String blockReason = AdvertHelper.getBlockReason();
        if (blockReason != null) {
            return blockReason;
        }
        String blockReason2 = AdvertHelper.requireConfig().describeAdsStatus();
        if (blockReason2 != null) {
            return blockReason2;
        }
        if (AdvertHelper.requireConfig().getReducedAds().isWithinWindow(null)) {
            return "Already has reduced number of ads";
        }
        if (AdvertHelper.requireConfig().getConfig().getAllowOnlyPreloadedInterstitials()) {
            if (!this.adLoader.isReady()) {
                return "No preloaded ad";
            }
        }
        return null;
    }

    public final void mShowAd() {
        LifecycleManagerImpl appHost = LifecycleManagerImpl.instance;
        // Showing needs the lifecycle manager, because the show coroutine runs in its
        // processLifecycle scope.
        if (appHost == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        RewardedInterstitialShowKt.launchShowAd(this, LifecycleOwnerKt.getLifecycleScope(appHost.processLifecycle));
    }
}
