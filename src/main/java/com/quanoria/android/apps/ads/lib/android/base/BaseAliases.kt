/*
 * Other names for the ad base types and the ad settings class, so callers can use either name.
 */
package com.quanoria.android.apps.ads.lib.android.base

// The loaded-ad and loader bases under the other names their users call them.
typealias BaseAdCompat = BaseAd
typealias LoadedAd = BaseAd
typealias AdLoader = BaseAdLoader
internal typealias RequiredConfiguration = com.quanoria.android.apps.ads.lib.android.main.AdvertSettings
