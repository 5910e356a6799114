package app.advert

import android.os.Bundle
import com.google.ads.mediation.admob.AdMobAdapter

/** The ad request under construction, of either ad network. */
typealias AdRequestBuilder = h4.AdRequestBuilder

/** Adds [extras] as the AdMob adapter's network extras (e.g. the collapsible banner anchor). */
fun AdRequestBuilder.addExtras(extras: Bundle) = addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
