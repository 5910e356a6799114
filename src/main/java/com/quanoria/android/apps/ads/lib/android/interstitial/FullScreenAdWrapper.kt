/*
 * Wraps one loaded full-screen ad from the Google Mobile Ads SDK, of any of four kinds, behind the
 * BaseAd interface. The typed public constructors fix the format and cache lifetime for each kind.
 * getResponseInfo2 and present branch on the runtime type of the wrapped ad to reach the matching
 * SDK call. Presenting attaches the caller's FullScreenCallback before showing, so that show's
 * content events reach it.
 */
package com.quanoria.android.apps.ads.lib.android.interstitial

import androidx.fragment.app.FragmentActivity
import com.quanoria.android.apps.ads.lib.android.base.AdCallbackAction
import com.quanoria.android.apps.ads.lib.android.base.BaseAd
import com.quanoria.android.apps.ads.lib.android.base.FullScreenCallback
import com.quanoria.android.apps.ads.lib.android.data.AdFormat
import com.quanoria.android.apps.ads.lib.android.interstitial.rewarded.RewardedCallbackAdapter
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours

internal class FullScreenAdWrapper private constructor(
    private val ad: Any,
    private val adFormat: AdFormat,
    private val cacheDuration: Duration,
) : BaseAd() {

    override fun getFormat(): AdFormat = adFormat
    override fun getMaxAge(): Duration = cacheDuration

    /**
     * Because ad is held as Any, each kind is cast through its own branch to read responseInfo.
     */
    override fun getResponseInfo2(): ResponseInfo = when (ad) {
        is AppOpenAd -> ad.responseInfo
        is InterstitialAd -> ad.responseInfo
        is RewardedAd -> ad.responseInfo
        is RewardedInterstitialAd -> ad.responseInfo
        // Only the typed constructors below can create an instance
        else -> throw IllegalStateException()
    }

    override fun present(
        activity: FragmentActivity,
        adCallback: FullScreenCallback,
        action: AdCallbackAction,
    ) {
        // Every branch sets the callback before calling show. The rewarded kinds also pass action
        // through RewardedCallbackAdapter, with a different second argument for each kind. No else
        // branch is needed, because only the four typed constructors can store an ad.
        when (ad) {
            is AppOpenAd -> ad.run {
                this.fullScreenContentCallback = adCallback
                show(activity)
            }

            is InterstitialAd -> ad.run {
                this.fullScreenContentCallback = adCallback
                show(activity)
            }

            is RewardedAd -> ad.run {
                this.fullScreenContentCallback = adCallback
                show(activity, RewardedCallbackAdapter(action, 1))
            }

            is RewardedInterstitialAd -> ad.run {
                this.fullScreenContentCallback = adCallback
                show(activity, RewardedCallbackAdapter(action, 0))
            }
        }
    }

    /**
     * App open ads get a four-hour max age and the other three kinds get one hour, which getMaxAge
     * reports.
     */
    constructor(appOpenAd: AppOpenAd) : this(appOpenAd, AdFormat.OpenAd, 4.hours)
    constructor(interstitialAd: InterstitialAd) : this(interstitialAd, AdFormat.InterstitialAd, 1.hours)
    constructor(rewardedAd: RewardedAd) : this(rewardedAd, AdFormat.RewardedAd, 1.hours)
    constructor(rewardedInterstitialAd: RewardedInterstitialAd) : this(rewardedInterstitialAd, AdFormat.RewardedInterstitialAd, 1.hours)
}
