/*
 * Reacts to purchase state changes by recomputing the ad mode from billing, storing it in the
 * shared ad config, notifying the ad manager and blocker, and updating the ShowingAds property.
 * Any exception, including a missing singleton, ends the update silently.
 */
package com.fenvinia.sensor.ui

import app.res.billing.PurchaseStateListener

import com.quanoria.android.apps.ads.lib.android.blocker.BlockerHolder
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper
import com.quanoria.android.apps.ads.lib.android.main.AdvertViewer

import analytics.Analytics

import billing.BillingLib

class PurchaseAdsListener : PurchaseStateListener {
    override fun onPurchaseStateChanged() {
        try {
            val adManager = requireNotNull(AdvertHelper.adManager)
            val billingLib = requireNotNull(BillingLib.instance)
            val mode = if (billingLib.isAdsAllowed()) {
                AdvertViewer.Mode.Release
            } else
                AdvertViewer.Mode.NoAds
            // The mode is stored before billingStateChange so the manager sees the new mode.
            AdvertHelper.requireConfig().mode = mode
            adManager.billingStateChange()
            BlockerHolder.instance.update()
            val showingAds = AdvertHelper.requireConfig().isShowingAds()
            Analytics.trackingLib.setUserProperty(showingAds, "ShowingAds")
        } catch (e: Exception) {
        }
    }
}
