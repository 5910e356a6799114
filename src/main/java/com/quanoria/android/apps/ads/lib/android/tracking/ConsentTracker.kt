package com.quanoria.android.apps.ads.lib.android.tracking

import com.google.android.ump.ConsentInformation

/**
 * Holds the one consent helper of the ads library; it is created on first use, once the
 * lifecycle manager exists.
 */
internal object ConsentTracker {
    /**
     * lazy is synchronized, so only one helper exists even if several threads use it first; helper
     * and instance return the same object.
     */
    val trackingHelper: TrackingHelperImpl by lazy { TrackingHelperImpl() }
    val helper: TrackingHelperImpl get() = trackingHelper
    val instance: TrackingHelperImpl get() = trackingHelper

    /**
     * The consent SDK's current answer, e.g. whether a privacy options entry is required.
     */
    fun consentInformation(): ConsentInformation = trackingHelper.consentInformation
}
