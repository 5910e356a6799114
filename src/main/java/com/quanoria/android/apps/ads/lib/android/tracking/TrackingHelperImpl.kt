/*
 * Runs the app-start consent flow: refreshes consent info, shows the form if required, logs the
 * outcome, then notifies listeners when ads may be requested.
 */
package com.quanoria.android.apps.ads.lib.android.tracking

import androidx.fragment.app.FragmentActivity
import x4.Analytics
import x4.EventCategory

class TrackingHelperImpl(
) {


    suspend fun onAppStart(activity: FragmentActivity) {
        requestConsentInfoUpdate(activity)

        // Captured before the form runs, so it holds true only when ads could not be requested
        // beforehand.
        val canShowAdsAtStartup = !canRequestAds()
        loadAndShowConsentFormIfRequired(activity).also {
            val wasSuccessful = it.isSuccess
            if (wasSuccessful && canShowAdsAtStartup) {
                Analytics.logEvent(
                    EventCategory.TRACKING,
                    "ShowAdsTracking",
                )
            }

            if (it.exceptionOrNull() != null && canShowAdsAtStartup) {
                Analytics.logEvent(
                    EventCategory.TRACKING,
                    "FailedShowAdsTracking",
                )
            }
        }

        if (canRequestAds()) {
            notifyListeners()
        }
    }
}
