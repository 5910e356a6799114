/*
 * Gathers the app's ads settings in mutable fields and turns them into the ads library's config in
 * one build call. Settings not exposed here are fixed inside build: at least 30 seconds between
 * ads, 24-hour reduction, ad-free and unlock durations, and a 50 percent reduction after every
 * fifth interstitial.
 */
package ads

import actions.PremiumClickAction
import com.quanoria.android.apps.ads.lib.android.main.AdvertViewer
import com.quanoria.android.apps.ads.lib.android.main.AdvertViewerConfigImpl
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.seconds

/**
 * Collects the app's ads settings and builds the config the ads library runs on; the config
 * keeps this builder as its internalBuilder.
 */
internal class AdsConfigBuilder {
    var type: AdvertViewer.Type = AdvertViewer.Type.Admob
    var testDeviceIds: List<String> = emptyList()
    /**
     * These are ad unit ids per format, and each stays null until it is set.
     */
    var bannerId: String? = null
    var rewardedId: String? = null
    var interstitialId: String? = null
    var rewardedInterstitialId: String? = null
    var openId: String? = null
    var firstNativeBannerId: String? = null
    var secondNativeBannerId: String? = null

    /** Clicks needed for each interstitial. */
    var adFrequency: Int = 3
    /**
     * This is handed to the config as its premium callback, so leaving it null gives the config no
     * callback.
     */
    var premiumClickAction: PremiumClickAction? = null
    /**
     * This is passed to the config unchanged as loadTimeout and defaults to five seconds.
     */
    var loadTimeout: Duration = 5.seconds

    /** Time after which a shown banner loads a new ad. */
    var refreshInterval: Duration = 60.seconds

    /**
     * Each call makes a new config from the fields' current values. testDeviceIds goes in as
     * testDevices, and the builder itself goes along as internalBuilder.
     */
    fun build(): AdvertViewerConfigImpl = AdvertViewerConfigImpl(
        type = type,
        interstitialId = interstitialId,
        rewardedInterstitialId = rewardedInterstitialId,
        openId = openId,
        bannerId = bannerId,
        rewardedId = rewardedId,
        testDevices = testDeviceIds,
        numberOfClicksToShowInterstitial = adFrequency,
        numberOfInterstitialToShowRewardedInterstitial = 5,
        adReductionAfterRewardedInterstitialInPercent = 50,
        numberOfFreezesToShowOpenAd = 2,
        preloadDelay = 0.seconds,
        loadTimeout = loadTimeout,
        minTimeBetweenAd = 30.seconds,
        allowOnlyPreloadedInterstitials = false,
        adReductionDuration = 24.hours,
        adFreeDuration = 24.hours,
        featureUnlockDuration = 24.hours,
        inlineBannerFrequency = 1,
        shouldBlockUserIfNoConsent = true,
        initialAdsDelay = 0.seconds,
        openPremiumCallback = premiumClickAction,
        internalBuilder = this,
    )
}
