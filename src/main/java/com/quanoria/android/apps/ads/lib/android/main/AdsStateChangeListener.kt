/*
 * Handles the given ad request, then reads whether ads are allowed now and refreshes the
 * controller's ads handler only when that differs from the value captured at construction.
 */
package com.quanoria.android.apps.ads.lib.android.main

import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper
import core.handle
import request.AdRequest

internal class AdsStateChangeListener(
    private val wasAdsAllowed: Boolean,
    private val controller: AdsController,
    private val onAdsStateChanged: (Boolean) -> Unit
) : (AdRequest) -> Unit {
    override fun invoke(p1: AdRequest) {
        p1.handle()
        val isAllowedNow = AdvertHelper.requireConfig().isAdsAllowed
        if (wasAdsAllowed != isAllowedNow) {
            controller.adsHandler.refresh()
        }
        // The listener is told the current value on every call, whether or not it changed.
        onAdsStateChanged(isAllowedNow)
    }
}
