package app.util

import android.app.Activity

/** Screen preparation shared by the tabs. */
object ActivityHelper {
    /** Rebuilds the options menu of [activity], so a resumed tab shows its own actions. */
    fun prepare(activity: Activity) {
        // The menu is rebuilt later through onCreateOptionsMenu, not within this call.
        activity.invalidateOptionsMenu()
    }
}
