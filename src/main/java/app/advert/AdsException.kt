package app.advert

import app.ads.AdRequest2
import app.ads.FailedToShow
import com.quanoria.android.apps.ads.lib.android.data.AdFormat

/** The outcome of an ad of [adFormat] that was not shown, with [message] as its error. */
fun AdsException(adFormat: AdFormat, message: String): AdRequest2 = FailedToShow(adFormat, Error(message))
