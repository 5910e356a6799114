/*
 * Wraps an AdError as a throwable AdFailure whose message lists code, message, domain and a
 * recursively wrapped cause.
 */
package com.quanoria.android.apps.ads.lib.android.data

import com.google.android.gms.ads.AdError
import h4.AdFailure

data class MAdError(override val adError: AdError) :
    Error("AdError(Code=${adError.code}, Message=${adError.message}, Domain=${adError.domain}, Cause=${ adError.cause?.let { MAdError(it) } })" ),
    AdFailure
