/*
 * Preloads every format once ad initialization succeeds: banners first, then each full-screen
 * format in turn, awaiting each returned job before starting the next.
 */
package com.quanoria.android.apps.ads.lib.android.main

import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper

internal suspend fun AdvertViewerImpl.preloadAds() {
    if (!AdvertHelper.initializeAdsIfNeeded()) return

    bannerRegistry.preload()

    interstitialAd.preloadAdIfNeeded()?.join()
    openAd.preloadAdIfNeeded()?.join()
    rewardedAd.preloadAdIfNeeded()?.join()
    rewardedInterstitialAd.preloadAdIfNeeded()?.join()
}
