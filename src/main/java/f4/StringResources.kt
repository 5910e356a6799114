package f4

import com.quanoria.android.apps.ads.lib.android.R

/**
 * String ids of the ads library's reward dialogs.
 */
object StringResources {
    /**
     * Plain val, not const, because ids from a library's R are not compile-time constants.
     */
    val forTheNextNHoursReducedAds = R.string.forTheNextNHoursReducedAds
    val forTheNextNHoursAdsWillNotAppear = R.string.forTheNextNHoursAdsWillNotAppear
    val thisFeatureIsNowUnlocked = R.string.thisFeatureIsNowUnlocked
}
