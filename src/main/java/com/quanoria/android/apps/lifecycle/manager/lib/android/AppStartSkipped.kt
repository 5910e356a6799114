package com.quanoria.android.apps.lifecycle.manager.lib.android

/**
 * App-start result of a listener that has nothing to show on this start.
 */
object AppStartSkipped : ActionMarker {
    /**
     * A fixed name, so logs show the result instead of a class name and hash.
     */
    override fun toString(): String = "Skipped"
}
