/*
 * Lets the interstitial code refer to the full-screen ad wrapper as FullScreenAd.
 */
package com.quanoria.android.apps.ads.lib.android.interstitial

internal typealias FullScreenAd = FullScreenAdWrapper
