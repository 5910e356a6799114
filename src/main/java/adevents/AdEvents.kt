package adevents

import app.ads.AdRequest2
import logging.HaloLogger

typealias AdNotShownEvent = app.ads.NotShown

/**
 * Logs the outcome of an ad request.
 */
fun AdRequest2.report() {
    // Logged under tag halo_ads_lib, text from the result's toString.
    HaloLogger.instance.info("halo_ads_lib", "Ad request ended with $this")
}
