// Stand-in for the Mobile Ads API's interstitial ad (play-services-ads-api, not served).
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenStandInAd
import standin.ads.AdServiceStandIn

open class InterstitialAd protected constructor() : FullScreenStandInAd("Interstitial ad") {
    fun show(activity: Activity) = present(activity, null)

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: InterstitialAdLoadCallback) {
            // The context, unit ID and request go unused here, whereas the SDK loads by them.
            AdServiceStandIn.answerLoad({ loadCallback.onAdLoaded(object : InterstitialAd() {}) }, { loadCallback.onAdFailedToLoad(AdServiceStandIn.noFill()) })
        }
    }
}

abstract class InterstitialAdLoadCallback : AdLoadCallback<InterstitialAd>()
