package com.quanoria.android.apps.ads.lib.android.main

/**
 * The ad coordinator (AdvertViewerImpl.java) under the names the app and the libraries call it.
 */
typealias AdvertManager = AdvertViewerImpl
/**
 * These names all refer to the one class; there is no separate implementation.
 */
typealias AdvertViewerImpl2 = AdvertViewerImpl
typealias AdsController = AdvertViewerImpl

/** What the ads state listener refreshes when ads become allowed or not. */
val AdvertViewerImpl.adsHandler: AdvertViewerImpl get() = this

/**
 * A refresh is the same as a billing state change.
 */
fun AdvertViewerImpl.refresh() = billingStateChange()
