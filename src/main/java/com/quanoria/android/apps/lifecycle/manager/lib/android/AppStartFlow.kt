/*
 * Start result whose suspending task runOnStart runs before moving on.
 */
package com.quanoria.android.apps.lifecycle.manager.lib.android

internal data class AppStartFlow(val task: suspend () -> Unit) : ActionMarker {
    override fun toString(): String = "DisplayingDataWithPendingResult(task=$task)"
}
