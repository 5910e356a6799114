package com.quanoria.android.apps.ads.lib.android.data

import com.quanoria.android.apps.ads.lib.android.main.AdvertViewer

// The ad network type under the names the helpers and the banner code use.
typealias TypeOfAd = AdvertViewer.Type
/**
 * This is the same enum as TypeOfAd, so values from either name compare equal.
 */
typealias AdPlatform = AdvertViewer.Type
