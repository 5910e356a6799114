/*
 * Decides at app start whether an open ad may run. Each handleFragment call bumps the tracker's
 * count and checks, in order, a rounded click threshold from AdvertSettings, the block reason, the
 * ads status and whether the AdManager has an ad ready. If any check fails, the call reports
 * NotShown, asks for a preload and returns AppStartSkipped. If all pass, it hands off to
 * appStartFlow.
 */
package com.quanoria.android.apps.ads.lib.android.open;

import androidx.fragment.app.FragmentActivity;

import adevents.AdEventsKt;
import app.ads.NotShown;

import com.quanoria.android.apps.ads.lib.android.base.AdManager;
import com.quanoria.android.apps.ads.lib.android.data.AdFormat;
import com.quanoria.android.apps.ads.lib.android.helpers.AdWindowTracker;
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper;
import com.quanoria.android.apps.ads.lib.android.helpers.BooleanPrefEditor;
import com.quanoria.android.apps.ads.lib.android.main.AdvertSettings;
import com.quanoria.android.apps.lifecycle.manager.lib.android.AppStartSkipped;
import com.quanoria.android.apps.lifecycle.manager.lib.android.SuspendFragmentAction;

import kotlin.coroutines.Continuation;
import kotlin.math.MathKt;

public final class OpenAdControllerImpl implements SuspendFragmentAction {
    public final AdManager adController;
    public final AdWindowTracker windowTracker;

    public OpenAdControllerImpl(AdManager adController) {
        this.adController = adController;
        // One tracker per controller, shared by every handleFragment call.
        this.windowTracker = new AdWindowTracker("openKey", 0);
    }

    @Override // com.quanoria.android.apps.lifecycle.manager.lib.android.SuspendFragmentAction
    public final Object handleFragment(FragmentActivity activity, Continuation<? super Object> continuation) {
        // The count is bumped before any check, so a call that ends up skipped still counts.
        int counterValue = this.windowTracker.incrementCount(null);
        AdvertHelper advertUtil = AdvertHelper.INSTANCE;
        AdvertSettings config = AdvertHelper.requireConfig();
        // Threshold is the click factor scaled by the reduction multiplier, then passed to
        // roundToInt; for example a factor 4 and multiplier 0.5 give an input of 2.0.
        int requiredClicks = MathKt.roundToInt(config.getConfig().getNumberOfFreezesToShowOpenAd() * config.getAdReductionMultiplier());
        String errorMessage = null;
        // Only the first failing check sets the message. For example, counter 1 with threshold 2
        // gives "Not enough clicks to show ad Counter=1, RequiredClicks=2".
        if (counterValue < requiredClicks) {
            errorMessage = "Not enough clicks to show ad Counter=" + counterValue + ", RequiredClicks=" + requiredClicks;
        } else {
            errorMessage = AdvertHelper.getBlockReason();
            if (errorMessage == null) {
                errorMessage = AdvertHelper.requireConfig().describeAdsStatus();
                if (errorMessage == null && !this.adController.isReady()) {
                    errorMessage = "No preloaded ad";
                }
            }
        }
        if (errorMessage != null) {
            // The preference edit depends only on readiness, whatever message caused the skip.
            if (!this.adController.isReady()) {
                AdvertHelper.getPreferences().edit(new BooleanPrefEditor(true));
            }
            AdEventsKt.report(new NotShown(AdFormat.OpenAd, errorMessage));
            this.adController.preloadAdIfNeeded();
            return AppStartSkipped.INSTANCE;
        }
        return OpenAdControllerImplKt.appStartFlow(this, activity);
    }
}
