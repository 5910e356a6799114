/*
 * Runs checkPreloadAd each time the process lifecycle reaches STARTED and cancels it when the
 * process stops; requireNotNull throws if no lifecycle manager instance exists yet.
 */
package com.quanoria.android.apps.ads.lib.android.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl

internal suspend fun AdvertViewerImpl.observeStartedForPreload() {
    // Preload ad when app goes to foreground
    requireNotNull(LifecycleManagerImpl.instance)
        .processLifecycle
        .repeatOnLifecycle(Lifecycle.State.STARTED) {
            checkPreloadAd()
        }
}
