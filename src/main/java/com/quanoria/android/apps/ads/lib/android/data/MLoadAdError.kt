/*
 * Wraps a LoadAdError as a throwable AdFailure whose message shows code, message, domain, and the
 * cause wrapped as MAdError or null.
 */
package com.quanoria.android.apps.ads.lib.android.data

import com.google.android.gms.ads.LoadAdError
import h4.AdFailure

data class MLoadAdError(override val adError: LoadAdError) :
    Error(
        "AdLoadError(Code=${adError.code}, Message=${adError.message}, Domain=${adError.domain}, Cause=${
            adError.cause?.let {
                MAdError(
                    it
                )
            }
        })"),
    AdFailure {

}
