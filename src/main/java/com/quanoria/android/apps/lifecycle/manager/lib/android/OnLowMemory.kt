package com.quanoria.android.apps.lifecycle.manager.lib.android

/**
 * Told by MemoryManagerImpl when free heap falls below 20%.
 */
fun interface OnLowMemory {
    /**
     * Only a signal; the size of the shortage is not passed.
     */
    fun onLowMemory()
}
