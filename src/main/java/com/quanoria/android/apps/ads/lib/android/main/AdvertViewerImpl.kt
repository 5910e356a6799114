/*
 * Holds the current ads mode and config and decides whether ads may be shown right now.
 * Construction runs in declaration order: it calls AdvertHelper.getPreferences, creates the two
 * window trackers, validates the config and then registers with Analytics. describeAdsStatus
 * checks the reasons to hide ads in a fixed order and returns the first one as text. isAdsAllowed
 * and isShowingAds are true only when it finds none. The tracker windows and the clock are read on
 * every call, so results change over time without any new input.
 */
package com.quanoria.android.apps.ads.lib.android.main

import com.quanoria.android.apps.ads.lib.android.helpers.report
import analytics.Analytics
import analytics.AnalyticsTracker
import com.quanoria.android.apps.ads.lib.android.helpers.AdWindowTracker
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlin.time.DurationUnit

internal class AdvertSettings(
    internal var mode: AdvertViewer.Mode,
    @get:JvmName("getConfig")
    internal var config: AdvertViewerConfigImpl
) : AnalyticsTracker {

    /**
     * This init block runs before the trackers below are created.
     */
    init {
        AdvertHelper.getPreferences()
    }

    @get:JvmName("getReducedAds")
    internal val reducedAds = AdWindowTracker("ReducedAds", 1)
    internal val adsFree = AdWindowTracker("AdsFree", 1)
    internal val shouldShowOpenAds = true

    val isDebugMode get() = mode == AdvertViewer.Mode.Debug
    /**
     * The division by 100.0 avoids integer division. For example, 50 percent inside an active
     * reduction window gives 50 / 100.0 + 1.0 = 1.5; outside the window the result is 1.0.
     */
    val adReductionMultiplier get() = if (hasReducedAds) config.adReductionAfterRewardedInterstitialInPercent / 100.0 + 1.0 else 1.0

    private val hasReducedAds: Boolean get() = reducedAds.isWithinWindow(null)
    private val hasAdsFreeForPeriod: Boolean get() = adsFree.isWithinWindow(null)

    // Moment until which a newly installed app shows no ads.
    private val newUserInitialDelayUntil: Instant?
        get() = requireNotNull(LifecycleManagerImpl.instance).installTime?.plus(config.initialAdsDelay)

    /**
     * The config is validated once, here. A bad value throws IllegalArgumentException before the
     * object is registered with Analytics.
     */
    init {
        validateConfig()
        Analytics.report(this)
    }

    /**
     * Checks if ads may be shown at the moment, i.e. no reason to hide them was found
     */
    val isAdsAllowed get() = describeAdsStatus() == null

    /** Test mode (Debug) registers the test devices with the ads SDK. */
    fun isTestMode(): Boolean = isDebugMode

    fun isShowingAds(): Boolean = isAdsAllowed

    /**
     * NoAds mode is checked before the ads-free window, and the ads-free window before the
     * new-user delay. A null installTime means no delay applies. For example, with a 2-day delay
     * and an install one day ago, the third check returns text showing about one day left.
     */
    fun describeAdsStatus(): String? {
        val status = mode
        if (status == AdvertViewer.Mode.NoAds) {
            return "AdsMode is $status"
        }
        if (hasAdsFreeForPeriod) {
            return "User removed ads by watching rewarded ad"
        }

        val delayUntil = newUserInitialDelayUntil
        if (delayUntil != null && delayUntil > Clock.System.now()) {
            val left = delayUntil - Clock.System.now()
            return "New users do not see ads for ${config.initialAdsDelay}, left $left, "
        }
        return null
    }

    /**
     * Counters may be zero, and durations need only be non-negative, except the three window
     * durations. toLong(HOURS) truncates, so 59 minutes becomes 0 and fails the one-hour minimum.
     * inlineBannerFrequency must be at least 1.
     */
    internal fun validateConfig() {
        val config = config
        require(!config.loadTimeout.isNegative()) { "loadTimeout has to be positive number" }
        require(!config.preloadDelay.isNegative()) { "preloadDelay has to be positive number" }
        require(config.numberOfInterstitialToShowRewardedInterstitial >= 0) { "numberOfInterstitialToShowRewardedInterstitial has to be positive number" }
        require(config.numberOfClicksToShowInterstitial >= 0) { "numberOfClicksToShowInterstitial has to be positive number" }
        require(!config.minTimeBetweenAd.isNegative()) { "minTimeBetweenAd to be positive number" }
        require(config.numberOfFreezesToShowOpenAd >= 0) { "numberOfFreezesToShowOpenAd has to be positive number" }
        require(config.adReductionAfterRewardedInterstitialInPercent >= 0) { "adReductionAfterRewardedInterstitialInPercent has to be positive number" }
        require(config.adFreeDuration.toLong(DurationUnit.HOURS) >= 1) { "adFreeDuration has to be at least 1 hour" }
        require(config.adReductionDuration.toLong(DurationUnit.HOURS) >= 1) { "adReductionDuration has to be at least 1 hour" }
        require(config.featureUnlockDuration.toLong(DurationUnit.HOURS) >= 1) { "featureUnlockDuration has to be at least 1 hour" }
        require(config.inlineBannerFrequency >= 1) { "inlineBannerFrequency has to be at least 1" }
    }

    /**
     * The formats the app has an ad unit for; the no-fill blocker waits until each has loaded once.
     */
    fun requestedAdsFormats(): List<com.quanoria.android.apps.ads.lib.android.data.AdFormat> = listOfNotNull(
        config.interstitialId?.let { com.quanoria.android.apps.ads.lib.android.data.AdFormat.InterstitialAd },
        config.openId?.let { com.quanoria.android.apps.ads.lib.android.data.AdFormat.OpenAd },
        config.rewardedId?.let { com.quanoria.android.apps.ads.lib.android.data.AdFormat.RewardedAd },
        config.rewardedInterstitialId?.let { com.quanoria.android.apps.ads.lib.android.data.AdFormat.RewardedInterstitialAd },
        config.bannerId?.let { com.quanoria.android.apps.ads.lib.android.data.AdFormat.BannerAd },
    )

    /**
     * Both ad windows are evaluated at call time, and the whole config data class is included in
     * the map.
     */
    override suspend fun report(): Any {
        return mapOf(
            "HasAdsFreeForPeriod" to hasAdsFreeForPeriod,
            "HasReducedAds" to hasReducedAds,
            "HasOpenPremiumCallback" to (config.openPremiumCallback != null),
            "ShouldShowOpenAds" to shouldShowOpenAds,
            "AdsMode" to mode,
            "AdsConfig" to config,
        )
    }

}
