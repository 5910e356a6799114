/*
 * Holds the ad library's process-wide state: configuration objects, SDK initialization flags, the
 * last-ad time and the ad currently shown. Other helpers get preferences and context through it.
 * createAdRequest builds a request for the configured ad network only after initialization.
 * getBlockReason combines the spacing rule with the current ad, and recordLoadResult passes load
 * outcomes to the blocker and analytics.
 */
package com.quanoria.android.apps.ads.lib.android.helpers

import android.content.Context

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.quanoria.android.apps.ads.lib.android.base.BaseAd
import com.quanoria.android.apps.ads.lib.android.blocker.BlockedEntry
import com.quanoria.android.apps.ads.lib.android.blocker.BlockerHolder
import com.quanoria.android.apps.ads.lib.android.data.AdFormat
import com.quanoria.android.apps.ads.lib.android.data.TypeOfAd
import com.quanoria.android.apps.ads.lib.android.main.AdvertSettings as AdvertViewerImpl
import com.quanoria.android.apps.ads.lib.android.main.AdvertViewerImpl2
import com.quanoria.android.apps.ads.lib.android.tracking.ConsentTracker
import com.quanoria.android.apps.ads.lib.android.util.describeAdapterStatuses
import com.quanoria.android.apps.ads.lib.android.util.initializeMobileAds
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl
import com.google.android.gms.ads.AdRequest

import h4.AdFailure
import h4.AdManagerRequest
import h4.AdManagerRequestBuilder
import h4.AdRequestBuilder
import h4.AdmobRequest
import h4.AdmobRequestBuilder
import h4.AppAdRequest

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

import q0.PrefKeys

import datastore.DataStoreProvider

import w4.SharedDataStore

import analytics.Analytics

import logging.HaloLogger

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

@Suppress("unused")
internal object AdvertHelper {

    var adManager: AdvertViewerImpl2? = null
    var adConfig: AdvertViewerImpl? = null

    /**
     * initStarted guards against starting initialization twice, while initialized turns true only
     * once the SDK call has returned.
     */
    private val initStarted = AtomicBoolean(false)
    @JvmField
    val initialized = AtomicBoolean(false)

    /**
     * Starting at the epoch means the spacing check never blocks the first ad.
     */
    var lastAdTime: Instant =
        Instant.fromEpochMilliseconds(0)

    val showInterstitialKey = PrefKeys.booleanKey("showInterstitialOnNextClick")

    /**
     * Held weakly, so the ad object can be collected; getBlockReason treats a cleared reference as
     * no ad showing.
     */
    @JvmField
    var currentAd: WeakReference<BaseAd>? = null

    /**
     * Returns null before initialization; otherwise the caller's lambda configures the builder for
     * the configured network before build.
     */
    fun createAdRequest(apply: (AdRequestBuilder) -> Unit): AppAdRequest? =
        if (!initialized.get()) null else requireConfig().config.type.let {
            when (it) {
                TypeOfAd.Admob -> AdmobRequest(AdmobRequestBuilder().apply(apply).builder.build())
                TypeOfAd.AdManager -> AdManagerRequest(AdManagerRequestBuilder().apply(apply).builder.build())
            }
        }

    fun getContext(): Context =
        requireNotNull(LifecycleManagerImpl.instance).localizedContext

    @JvmStatic
    fun requireConfig(): AdvertViewerImpl {
        return requireNotNull(adConfig)
    }

    @JvmStatic
    fun getActivity(): FragmentActivity? =
        requireNotNull(LifecycleManagerImpl.instance).currentActivity

    @JvmStatic
    fun getPreferences(): SharedDataStore =
        DataStoreProvider.getDataStore(getContext(), "ADS_PREFERENCES847")

    @JvmStatic
    fun getBlockReason(): String? {
        // Example: a 30 s minimum with multiplier 2 gives 60 s, so an ad 45 s after the last one
        // is blocked with the message below.
        val diff = Clock.System.now() - lastAdTime
        val minTimeBetweenAd = requireConfig().let {
            it.config.minTimeBetweenAd * it.getAdReductionMultiplier()
        }
        if (diff < minTimeBetweenAd) {
            return "Time between ads is $diff and $minTimeBetweenAd"
        }
        (currentAd?.get())?.let {
            return "Showing other ad ${it.describe()}"
        }
        return null
    }

    /**
     * The blocker gets every result. Only errors that are neither null nor AdFailure skip the
     * analytics event. Both no-fill codes map to NoFill, and any other AdFailure code maps to
     * Error.
     */
    fun recordLoadResult(adFormat: AdFormat, error: Throwable?) {
        val blocker = BlockerHolder.blocker
        blocker.fillResults[adFormat] = BlockedEntry(error)
        blocker.updateBlock()
        val status = when {
            error == null -> "Success"
            error is AdFailure -> when (error.adError.code) {
                AdRequest.ERROR_CODE_NO_FILL, AdRequest.ERROR_CODE_MEDIATION_NO_FILL -> "NoFill"
                else -> "Error"
            }

            else -> null
        }
        status?.let {
            Analytics.trackingLib.logEvent("LoadAd_$status")
        }
    }

    suspend fun initializeAdsIfNeeded(): Boolean {
        mInitializeAdsIfNeeded()
        return initialized.get()
    }

    suspend fun mInitializeAdsIfNeeded() {
        // A call that finds initialization started returns at once, even while it is still
        // running, so initializeAdsIfNeeded may return false then.
        if (initStarted.get()) return
        // Without consent the start flag stays unset, so a later call can retry.
        if (!ConsentTracker.instance.canRequestAds()) return
        initStarted.set(true)
        val startInstant = Clock.System.now()
        val adStatus = initializeMobileAds(
            context = getContext(),
            scope = requireNotNull(LifecycleManagerImpl.instance).processLifecycle.lifecycleScope
        )
        val adStatusString = adStatus.describeAdapterStatuses()
        val diff = Clock.System.now() - startInstant
        HaloLogger.instance.log(
            "halo_ads_lib",
            "AdapterStatus=[$adStatusString], initialized in $diff"
        )
        initialized.set(true)
    }
}
