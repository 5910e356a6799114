package handler

import android.app.Activity

/** Runs an app action by its name on an activity; the app sets the one instance. */
fun interface ActionHandler {
    fun handle(activity: Activity, action: String)

    companion object {
        // This stays null until the app sets it, so callers must cope with no handler.
        var instance: ActionHandler? = null
    }
}
