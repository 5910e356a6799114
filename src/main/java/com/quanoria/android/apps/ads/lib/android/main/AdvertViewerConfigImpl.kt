/*
 * Holds one immutable set of ad viewer settings: ad unit ids, test devices, frequency counters,
 * timing durations, flags and callbacks. AdvertSettings checks the counters and durations once
 * when it is built, and derives the ad formats it needs from whichever unit ids are non-null.
 */
package com.quanoria.android.apps.ads.lib.android.main

import builder.InternalBuilder
import premium.PremiumClickAction
import kotlin.time.Duration

internal data class AdvertViewerConfigImpl(
    val type: AdvertViewer.Type,
    val interstitialId: String?,
    val rewardedInterstitialId: String?,
    val openId: String?,
    val bannerId: String?,
    val rewardedId: String?,
    val testDevices: List<String>,
    val numberOfClicksToShowInterstitial: Int,
    val numberOfInterstitialToShowRewardedInterstitial: Int,
    val adReductionAfterRewardedInterstitialInPercent: Int,
    val numberOfFreezesToShowOpenAd: Int,
    val preloadDelay: Duration,
    val loadTimeout: Duration,
    val minTimeBetweenAd: Duration,
    val allowOnlyPreloadedInterstitials: Boolean,
    val adReductionDuration: Duration,
    val adFreeDuration: Duration,
    val featureUnlockDuration: Duration,
    val inlineBannerFrequency: Int,
    val shouldBlockUserIfNoConsent: Boolean,
    val initialAdsDelay: Duration,
    val openPremiumCallback: PremiumClickAction?,
    val internalBuilder: InternalBuilder
) {
    /**
     * Returns the same list as testDevices under a second name; no copy or filtering is done.
     */
    val testDeviceIds: List<String> get() = testDevices
}
