package helper

import android.app.Activity
import paywall.showPaywall

/** Opens the purchase screen; [launch]'s source names the place it was opened from. */
class ActivityLauncher {
    fun launch(activity: Activity, source: String) {
        showPaywall(activity)
    }

    companion object {
        @JvmField
        var instance: ActivityLauncher? = ActivityLauncher()
    }
}
