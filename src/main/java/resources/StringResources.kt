package resources

/**
 * String ids the ads library's screens show.
 */
object StringResources {
    @JvmField
    val failedToLoadDataLong = R.string.failedToLoadDataLong

    @JvmField
    val noPremiumOptionForThisApp = R.string.noPremiumOptionForThisApp
}
