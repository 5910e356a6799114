/*
 * Handles a tap on a recommended app. It builds a view intent for a market details URI made from
 * the app's domain, logs an analytics event with that link and starts the intent through the
 * owning fragment.
 */
package app.ui.components

import android.content.Intent
import android.net.Uri
import android.view.View
import analytics.AnalyticsEvents
import com.quanoria.android.apps.base.ui.lib.android.util.startActivityFromFragment
import com.quanoria.android.apps.recommendation.lib.android.more.AppInfo
import com.quanoria.android.apps.recommendation.lib.android.view.RecommendationFragment

class AdapterItemClickListener(val fragment: RecommendationFragment) : (View, AppInfo) -> Unit {
    override fun invoke(view: View, appInfo: AppInfo) {
        val appLink = "market://details?id=${appInfo.domain}"
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(appLink)

        // The event is recorded before the launch is attempted.
        AnalyticsEvents.tracker.logEvent("OpenRecommendedApp", mapOf(Pair("AppLink", appLink)))

        fragment.startActivityFromFragment(intent)
    }
}
