// Stand-in for the Mobile Ads API's app-open ad (play-services-ads-api, not served).
package com.google.android.gms.ads.appopen

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenStandInAd
import standin.ads.AdServiceStandIn

class AppOpenAd private constructor() : FullScreenStandInAd("App open ad") {
    fun show(activity: Activity) = present(activity, null)

    abstract class AppOpenAdLoadCallback : AdLoadCallback<AppOpenAd>()

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: AppOpenAdLoadCallback) {
            // The context, unit ID and request go unused here, whereas the SDK loads by them.
            AdServiceStandIn.answerLoad({ loadCallback.onAdLoaded(AppOpenAd()) }, { loadCallback.onAdFailedToLoad(AdServiceStandIn.noFill()) })
        }
    }
}
