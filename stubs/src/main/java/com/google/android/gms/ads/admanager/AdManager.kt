// Stand-in for the Mobile Ads API's Ad Manager classes (play-services-ads-api, not served).
package com.google.android.gms.ads.admanager

import android.content.Context
import android.os.Bundle
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.BaseAdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import standin.ads.AdServiceStandIn

class AdManagerAdRequest private constructor(networkExtras: Map<Class<*>, Bundle>) : AdRequest(networkExtras) {
    class Builder {
        private val extras = LinkedHashMap<Class<*>, Bundle>()
        fun addNetworkExtrasBundle(adapterClass: Class<*>, networkExtras: Bundle): Builder = apply { extras[adapterClass] = networkExtras }
        fun build(): AdManagerAdRequest = AdManagerAdRequest(LinkedHashMap(extras))
    }
}

class AdManagerAdView(context: Context) : BaseAdView(context)

class AdManagerInterstitialAd private constructor() : InterstitialAd() {
    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adManagerAdRequest: AdManagerAdRequest, loadCallback: AdManagerInterstitialAdLoadCallback) {
            // The context, ad unit ID and request go unused here, whereas the SDK loads the ad by
            // them.
            AdServiceStandIn.answerLoad({ loadCallback.onAdLoaded(AdManagerInterstitialAd()) }, { loadCallback.onAdFailedToLoad(AdServiceStandIn.noFill()) })
        }
    }
}

abstract class AdManagerInterstitialAdLoadCallback : AdLoadCallback<AdManagerInterstitialAd>()
