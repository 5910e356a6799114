package com.quanoria.android.apps.ads.lib.android.main

import app.ads.AdRequest2
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper
import com.quanoria.android.apps.ads.lib.android.helpers.isUnlocked

/**
 * Ends unlockFeatureIfNeeded: whatever the ad's outcome, hands on whether [feature] may be used
 * now, i.e. no ad may be shown or the feature is unlocked.
 */
internal class UnlockCallback(
    private val onComplete: (Boolean) -> Unit,
    private val viewer: AdvertViewerImpl,
    private val feature: String?,
) : (AdRequest2) -> Unit {
    override fun invoke(result: AdRequest2) {
        // The result is not read. With ads disallowed the feature is always usable; otherwise its
        // unlock state decides.
        onComplete(!AdvertHelper.requireConfig().isAdsAllowed || viewer.rewardedController.featureCounter.isUnlocked(feature))
    }
}
