/*
 * Opens the consent privacy-options form for the activity; when the returned Result holds a
 * failure, the user sees an error dialog with the generic load-failure text and the throwable
 * attached.
 */
package com.quanoria.android.apps.ads.lib.android.main

import androidx.fragment.app.FragmentActivity
import com.quanoria.android.apps.ads.lib.android.tracking.ConsentTracker
import com.quanoria.android.apps.base.ui.lib.android.util.showErrorDialog
import resources.StringResources

internal suspend fun showPrivacyOptionsReportingErrors(activity: FragmentActivity) {
    ConsentTracker.trackingHelper.showPrivacyOptions(activity)
        .onFailure { error ->
            activity.showErrorDialog(
                message = activity.getString(StringResources.failedToLoadDataLong),
                throwable = error,
            )
        }
}
