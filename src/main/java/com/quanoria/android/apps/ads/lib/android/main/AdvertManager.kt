package com.quanoria.android.apps.ads.lib.android.main

/**
 * The ad coordinator (AdvertViewerImpl.java) under the names the app and the libraries call it.
 */
typealias AdvertManager = AdvertViewerImpl
typealias AdvertViewerImpl2 = AdvertViewerImpl
