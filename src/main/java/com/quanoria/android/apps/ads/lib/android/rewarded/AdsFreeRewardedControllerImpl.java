package com.quanoria.android.apps.ads.lib.android.rewarded;

import androidx.lifecycle.w_2;

import adevents.AdNotShownEvent;

import com.quanoria.android.apps.ads.lib.android.base.AdManager;
import com.quanoria.android.apps.ads.lib.android.data.AdFormat;
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper;
import com.quanoria.android.apps.ads.lib.android.main.AdsStateChangeListener;
import com.quanoria.android.apps.lifecycle.manager.lib.android.AppHost;

/**
 * Runs a rewarded ad unless the ads config reports a status that blocks it.
 */
public final class AdsFreeRewardedControllerImpl {
    public final AdManager baseController;
    public u7.c_2 pendingCallback;

    public AdsFreeRewardedControllerImpl(AdManager baseController) {
        this.baseController = baseController;
    }

    public final void showAdIfNeeded(boolean adForcedToShow, AdsStateChangeListener stateChangeListener) {
        AdvertHelper advertUtil = AdvertHelper.INSTANCE;
        String blockedReason = AdvertHelper.requireConfig().describeAdsStatus();
        if (blockedReason != null) {
            // A blocked status is reported to the listener and nothing is launched.
            stateChangeListener.invoke(new AdNotShownEvent(AdFormat.RewardedAd, blockedReason));
            return;
        }
        // AppHost must be set before this call, or it throws.
        AppHost host = AppHost.instance;
        if (host == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        // Launched in the process lifecycle scope so the work is not tied to one screen.
        kotlinx.coroutines.w_2.y(w_2.f(host.processLifecycle), null, null, new AdsFreeRewardedControllerImpl$showAdIfNeeded$2(this, adForcedToShow, stateChangeListener, null), 3);
    }
}
