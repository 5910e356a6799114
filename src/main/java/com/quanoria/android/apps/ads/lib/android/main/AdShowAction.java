/*
 * Turns a dialog result into an ad action, chosen by the type code set at construction.
 * AdvertViewerImpl registers one per dialog: 0 for feature rewarded success, 1 for rewarded
 * interstitial success, 2 for remove-ads success, and 3 for the countdown. The first three hand a
 * successful result to the matching controller's waiting callback, and the countdown starts the
 * rewarded interstitial.
 */
package com.quanoria.android.apps.ads.lib.android.main;

import app.ads.AdResult;

import com.quanoria.android.apps.ads.lib.android.data.AdFormat;
import com.quanoria.android.apps.ads.lib.android.interstitial.rewarded.RewardedInterstitialControllerImpl;
import com.quanoria.android.apps.ads.lib.android.rewarded.AdsFreeRewardedControllerImpl;
import com.quanoria.android.apps.ads.lib.android.rewarded.FeatureRewardedControllerImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AdShowAction implements Function0 {
    public final AdvertViewerImpl this$0;

    public AdShowAction(AdvertViewerImpl this$0, int type) {
        this.type = type;
        this.this$0 = this$0;
    }

    @Override public final Object invoke(){
        switch(type){
            case 0:
                FeatureRewardedControllerImpl featureRewardedControllerImpl = this.this$0.rewardedController;
                featureRewardedControllerImpl.deliverResult(new AdResult(AdFormat.RewardedAd, true));
                break;
            case 1:
                RewardedInterstitialControllerImpl rewardedInterstitialController = this.this$0.rewardedInterstitialController;
                rewardedInterstitialController.deliverResult(new AdResult(AdFormat.RewardedInterstitialAd, true));
                break;
            case 2:
                // This is the same deliver-once step as deliverResult: the ads-free controller's
                // callback is invoked if set, then cleared so it cannot run twice.
                AdsFreeRewardedControllerImpl adsFreeRewardedControllerImpl = this.this$0.rewardedResultHolder;
                AdResult adResult = new AdResult(AdFormat.RewardedAd, true);
                Function1 callback = adsFreeRewardedControllerImpl.pendingCallback;
                if (callback != null) {
                    callback.invoke(adResult);
                }
                adsFreeRewardedControllerImpl.pendingCallback = null;
                break;
            default:
                // Any code other than 0 to 2, here the countdown's 3, shows the rewarded
                // interstitial.
                this.this$0.rewardedInterstitialController.mShowAd();
                break;
        }
        return Unit.INSTANCE;
    }

    public final int type;
}
