package helper

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import paywall.showPaywall

/** Opens the purchase screen; [launch]'s source names the place it was opened from. */
class ActivityLauncher {
    fun launch(activity: Activity, source: String) {
        // The cast throws ClassCastException unless the activity is a FragmentActivity.
        showPaywall(activity as FragmentActivity, source)
    }

    companion object {
        @JvmField
        var instance: ActivityLauncher? = ActivityLauncher()
    }
}
