/*
 * Start result whose task runOnStart runs and then ends the pass.
 */
package com.quanoria.android.apps.lifecycle.manager.lib.android

internal data class ConditionalResult(val task: () -> Any?) : ActionMarker {
    override fun toString(): String = "DisplayingData(task=$task)"
}
