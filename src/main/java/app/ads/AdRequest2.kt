package app.ads

/**
 * Outcome of asking for a full-screen ad: shown (AdResult), failed (FailedToShow) or not shown (NotShown).
 */
sealed interface AdRequest2

/**
 * Logs the outcome of an ad request.
 */
fun AdRequest2.report() {
    logging.HaloLogger.instance.info("halo_ads_lib", "Ad request ended with $this")
}
