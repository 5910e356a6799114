/*
 * Checks the ads rules with no activity shown, through AdvertSettings built from a config with its
 * three unit ids set and a mode that decides whether ads are allowed. Tests that need the manager
 * register an AdvertManager and its settings in AdvertHelper's static fields. tearDown clears
 * those fields and the lifecycle manager so no test inherits another's state.
 */
package com.quanoria.android.apps.ads.lib.android

import android.app.Application
import ads.AdsConfigBuilder
import analytics.Analytics
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper
import com.quanoria.android.apps.ads.lib.android.main.AdvertManager
import com.quanoria.android.apps.ads.lib.android.main.AdvertSettings
import com.quanoria.android.apps.ads.lib.android.main.AdvertViewer
import com.quanoria.android.apps.ads.lib.android.main.hideAdsForDurationIfNeeded
import com.quanoria.android.apps.ads.lib.android.main.showInterstitialAdIfNeeded
import com.quanoria.android.apps.ads.lib.android.main.unlockFeatureIfNeeded
import com.quanoria.android.apps.firebase.manager.lib.android.FirebaseManagerImpl
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import kotlin.time.Duration.Companion.seconds

/** The ads rules: premium users see no ads and get features without one, the config is checked. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdsRulesTest {

    /**
     * Fills the three unit ids, then applies the caller's changes, so a test overrides only what
     * it checks.
     */
    private fun config(apply: AdsConfigBuilder.() -> Unit = {}) = AdsConfigBuilder().apply {
        bannerId = "banner"
        rewardedId = "rewarded"
        interstitialId = "interstitial"
    }.apply(apply).build()

    @Before
    fun setUp() {
        // Each test gets a lifecycle manager and an analytics backend before any settings or
        // manager is built.
        LifecycleManagerImpl.instance = LifecycleManagerImpl(RuntimeEnvironment.getApplication())
        Analytics.trackingLib = FirebaseManagerImpl()
    }

    @After
    fun tearDown() {
        AdvertHelper.adManager = null
        AdvertHelper.adConfig = null
        LifecycleManagerImpl.instance = null
    }

    @Test
    fun premiumUsersSeeNoAds() {
        // Only the mode differs between the two settings: NoAds turns ads off, and Release allows
        // them.
        val premium = AdvertSettings(AdvertViewer.Mode.NoAds, config())
        assertFalse(premium.isAdsAllowed)

        val free = AdvertSettings(AdvertViewer.Mode.Release, config())
        assertTrue(free.isAdsAllowed)
    }

    @Test(expected = IllegalArgumentException::class)
    fun negativeLoadTimeoutIsRejected() {
        // The AdvertSettings constructor must throw IllegalArgumentException when the config's
        // load timeout is negative.
        AdvertSettings(AdvertViewer.Mode.Release, config { loadTimeout = (-1).seconds })
    }

    @Test
    fun premiumFeatureUnlockNeedsNoAd() = runBlocking {
        AdvertHelper.adConfig = AdvertSettings(AdvertViewer.Mode.NoAds, config())
        // Registered in AdvertHelper before use, alongside the NoAds settings set just above.
        val viewer = AdvertManager().also { AdvertHelper.adManager = it }

        // With NoAds, the unlock returns true even though showDialog is true.
        assertTrue(viewer.unlockFeatureIfNeeded(feature = "export", showDialog = true))
        // The rewarded ads-free offer is not shown either, and ads stay off.
        assertFalse(viewer.hideAdsForDurationIfNeeded())
    }

    @Test
    fun premiumClicksGoOnWithoutInterstitial() = runBlocking {
        // An ad frequency of 1 would ask for an interstitial on every click if the user were not
        // premium.
        AdvertHelper.adConfig = AdvertSettings(AdvertViewer.Mode.NoAds, config { adFrequency = 1 })
        val viewer = AdvertManager().also { AdvertHelper.adManager = it }

        // Returns once the controller reports the blocked show; no ad is loaded for a premium user.
        viewer.showInterstitialAdIfNeeded(key = "home")
        // No interstitial was loaded, so isReady stays false.
        assertFalse(viewer.interstitialAd.isReady)
    }
}
