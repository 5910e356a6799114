/*
 * Gates a rewarded ad behind the ads status from AdvertSettings. When describeAdsStatus returns a
 * reason, the listener gets a NotShown for the rewarded format at once. Otherwise
 * launchShowAdIfNeeded runs in the process lifecycle scope with the forced flag and the listener.
 */
package com.quanoria.android.apps.ads.lib.android.rewarded;

import androidx.lifecycle.LifecycleOwnerKt;

import app.ads.AdRequest2;
import app.ads.NotShown;

import com.quanoria.android.apps.ads.lib.android.base.AdManager;
import com.quanoria.android.apps.ads.lib.android.data.AdFormat;
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper;
import com.quanoria.android.apps.ads.lib.android.main.AdsStateChangeListener;
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AdsFreeRewardedControllerImpl {
    public final AdManager baseController;
    public Function1<? super AdRequest2, Unit> pendingCallback;

    public AdsFreeRewardedControllerImpl(AdManager baseController) {
        this.baseController = baseController;
    }

    public final void showAdIfNeeded(boolean adForcedToShow, AdsStateChangeListener stateChangeListener) {
        AdvertHelper advertUtil = AdvertHelper.INSTANCE;
        String blockedReason = AdvertHelper.requireConfig().describeAdsStatus();
        // On the blocked path nothing is launched, and the lifecycle manager is never consulted.
        if (blockedReason != null) {
            stateChangeListener.invoke(new NotShown(AdFormat.RewardedAd, blockedReason));
            return;
        }
        LifecycleManagerImpl host = LifecycleManagerImpl.instance;
        // LifecycleManagerImpl.instance must be set by now, or an IllegalArgumentException is
        // thrown, but only after the status check has passed.
        if (host == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        AdsFreeRewardedControllerImplKt.launchShowAdIfNeeded(this, LifecycleOwnerKt.getLifecycleScope(host.processLifecycle), adForcedToShow, stateChangeListener);
    }
}
