package com.quanoria.android.apps.ads.lib.android.helpers

import actions.PremiumClickAction
import androidx.datastore.preferences.core.Preferences
import androidx.fragment.app.FragmentActivity
import banner.AdvertLifecycleListener
import com.quanoria.android.apps.ads.lib.android.base.AdManager
import com.quanoria.android.apps.ads.lib.android.base.BaseAd
import com.quanoria.android.apps.ads.lib.android.main.AdvertSettings
import com.quanoria.android.apps.ads.lib.android.main.AdvertViewer
import com.quanoria.android.apps.ads.lib.android.main.AdvertViewerConfigImpl
import com.quanoria.android.apps.ads.lib.android.main.AdvertViewerImpl
import com.quanoria.android.apps.ads.lib.android.tracking.TrackingHelperImpl
import com.google.android.ump.ConsentInformation
import android.content.Context
import android.widget.RelativeLayout
import com.quanoria.android.apps.ads.lib.android.data.BannerMode
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import w4.SharedDataStore

// The ads library's members under the other names their callers use.

internal typealias AdsHelper = AdvertHelper
/**
 * Both aliases name AdvertHelper, so a view model's holder is the helper itself.
 */
internal typealias ViewModelAdsHolder = AdvertHelper

/** The ad coordinator, also called instance, viewer and advertViewer. */
internal val AdvertHelper.instance: AdvertViewerImpl? get() = adManager
/**
 * instance, viewer and advertViewer all return the same adManager, which may be null.
 */
internal val AdvertHelper.viewer: AdvertViewerImpl? get() = adManager
internal val AdvertHelper.advertViewer: AdvertViewerImpl? get() = adManager
internal val AdvertHelper.context: Context get() = getContext()
internal val AdvertHelper.activity: FragmentActivity? get() = getActivity()
internal val AdvertHelper.preferences: SharedDataStore get() = getPreferences()
internal val AdvertHelper.blockReason: String? get() = getBlockReason()
internal fun AdvertHelper.getConfig(): AdvertSettings = requireConfig()
/**
 * getConfig and requireSettings both go through requireConfig.
 */
internal fun AdvertHelper.requireSettings(): AdvertSettings = requireConfig()

internal fun SharedDataStore.get(): Preferences = snapshot()

/** Sets the flag that lets the next click show an interstitial. */
internal fun SharedDataStore.set(showInterstitialOnNextClick: Boolean) = edit(BooleanPrefEditor(showInterstitialOnNextClick))

/**
 * These four members all read isAdsAllowed, so changing it changes every one of them.
 */
internal fun AdvertSettings.shouldShowAds(): Boolean = isAdsAllowed
internal val AdvertSettings.shouldShowAds: Boolean get() = isAdsAllowed
internal val AdvertSettings.isEnabled: Boolean get() = isAdsAllowed
internal fun AdvertSettings.isAdsAllowed(): Boolean = isAdsAllowed
internal fun AdvertSettings.disabledReason(): String? = describeAdsStatus()
internal fun AdvertSettings.isDebugMode(): Boolean = isDebugMode
/**
 * Test ads are used exactly when debug mode is on.
 */
internal fun AdvertSettings.useTestAds(): Boolean = isDebugMode
internal fun AdvertSettings.getAdReductionMultiplier(): Double = adReductionMultiplier
internal val AdvertSettings.settings: AdvertViewerConfigImpl get() = config
/**
 * settings and timings return the same config object.
 */
internal val AdvertSettings.timings: AdvertViewerConfigImpl get() = config

internal val AdvertViewerConfigImpl.platform: AdvertViewer.Type get() = type
/**
 * This is a click count widened to Double, so 3 clicks give 3.0.
 */
internal val AdvertViewerConfigImpl.reductionFactor: Double get() = numberOfClicksToShowInterstitial.toDouble()
internal val AdvertViewerConfigImpl.rewardedClicks: Int get() = numberOfInterstitialToShowRewardedInterstitial
internal val AdvertViewerConfigImpl.preloadRequired: Boolean get() = allowOnlyPreloadedInterstitials
/**
 * preloadRequired and requirePreloadedAd both read allowOnlyPreloadedInterstitials.
 */
internal val AdvertViewerConfigImpl.requirePreloadedAd: Boolean get() = allowOnlyPreloadedInterstitials
internal val AdvertViewerConfigImpl.isUserBlockingEnabled: Boolean get() = shouldBlockUserIfNoConsent
internal val AdvertViewerConfigImpl.onPremiumClick: PremiumClickAction? get() = openPremiumCallback
/**
 * These give a Duration, so use inWholeMilliseconds for a millisecond count.
 * featureRewardDurationMillis and rewardedDuration are the same value.
 */
internal val AdvertViewerConfigImpl.adsFreeDurationMillis: Duration get() = adFreeDuration
internal val AdvertViewerConfigImpl.featureRewardDurationMillis: Duration get() = featureUnlockDuration
internal val AdvertViewerConfigImpl.rewardedDuration: Duration get() = featureUnlockDuration
internal val AdvertViewerConfigImpl.rewardedAdUnitId: String? get() = rewardedId

/** The length of the fewer-ads period the countdown dialog offers. */
internal val AdvertViewerConfigImpl.countdownSeconds: Duration get() = adReductionDuration

/** The loading dialog stays up at least this long, so it does not flash. */
internal val AdvertViewerConfigImpl.minLoaderDuration: Duration get() = 1.seconds

/**
 * All three ask isWithinWindow with the same time text, and a null time is passed on unchanged.
 */
internal fun AdWindowTracker.isEnabled(time: String?): Boolean = isWithinWindow(time)
internal fun AdWindowTracker.isActive(time: String?): Boolean = isWithinWindow(time)
internal fun AdWindowTracker.isUnlocked(time: String?): Boolean = isWithinWindow(time)

internal fun AdManager.isReady(): Boolean = isReady
/**
 * This suspends until showAd returns, so it must be called from a coroutine.
 */
internal suspend fun AdManager.show(activity: FragmentActivity) = showAd(activity)

internal val AdvertViewerImpl.bannerController: AdvertLifecycleListener get() = bannerRegistry
internal fun AdvertLifecycleListener.show(container: RelativeLayout, bannerMode: BannerMode) = showBanner(container, bannerMode)

internal val BaseAd.responseInfo get() = getResponseInfo2()

internal fun TrackingHelperImpl.canRequestAds(): Boolean = canRequestAds
internal fun TrackingHelperImpl.canRequestAds2(): Boolean = canRequestAds
internal fun TrackingHelperImpl.getConsentInformation2(): ConsentInformation = consentInformation

/**
 * Shows the dialog of type [T] under [key] with the given arguments, or the one already there.
 */
internal inline fun <reified T : com.quanoria.android.apps.base.ui.lib.android.dialog.BaseDialog> FragmentActivity.showDialog(
    key: String,
    vararg args: Pair<String, Any?>,
) {
    // A dialog already held under key is reused, so repeated calls show a single dialog. The cast
    // throws if another type holds that tag. A new T needs a no-argument constructor, or
    // newInstance throws.
    val dialog = supportFragmentManager.findFragmentByTag(key) as T?
        ?: T::class.java.getDeclaredConstructor().newInstance().apply { arguments = androidx.core.os.bundleOf(*args) }
    dialog.showWhenStarted(supportFragmentManager, this, key)
}

/** The settings the app hands the ads library at start (adConfig). */
internal var AdvertHelper.settings: AdvertSettings?
    get() = adConfig
    set(value) {
        adConfig = value
    }

/** A counter's save: counting starts again. */
internal fun AdWindowTracker.save() = reset(null)

/** Adds the tracker's state to the issue reports. */
internal fun analytics.Analytics.Companion.report(tracker: analytics.AnalyticsTracker) = trackingLib.addRemoteConfigListener(tracker)

/** Shows an interstitial if the rules allow one, then hands on the outcome. */
internal fun com.quanoria.android.apps.ads.lib.android.interstitial.InterstitialControllerImpl.subscribe(
    source: String?,
    reductionFactor: Int?,
    sendResult: actions.AdResultAction,
) = showAd(source, reductionFactor, sendResult)

/** The privacy options form, as the settings' preference listener opens it. */
internal fun AdvertViewerImpl.show() = showPrivacyOptions()
