/*
 * Loads ads through the loader on the given scope and keeps the latest load outcome in lastResult.
 * preloadAdIfNeeded starts a load without waiting, loadAndShowAd waits for a fresh load and then
 * shows it, and showAd reuses lastResult, so it needs an earlier load to have finished.
 */
package com.quanoria.android.apps.ads.lib.android.base

import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class AdManagerImpl(private val source: BaseAdLoader, private val scope: CoroutineScope) {

    private var lastResult: Result<BaseAdCompat>? = null

    fun preloadAdIfNeeded() {
        scope.launch {
            loadAd()
        }
    }

    /**
     * Waits 0.1 s, catches any failure into the Result, and stores that Result in lastResult
     * before returning it.
     */
    private suspend fun loadAd(): Result<BaseAdCompat> = scope
        .async {
            runCatching {
                delay(0.1.toDuration(DurationUnit.SECONDS))
                source.load().getOrThrow()
            }
        }
        .await()
        .apply { lastResult = this }

    suspend fun loadAndShowAd(activity: Activity): Result<Unit> {
        val result = runCatching {
            lateinit var result: Result<BaseAdCompat>
            coroutineScope {
                scope.launch {
                    result = loadAd()
                }
                    .join()
            }

            result.getOrThrow()
        }
        return result.mapCatching { ad ->
            ad.show(activity)
                .getOrThrow()
        }
    }

    suspend fun showAd(activity: Activity): Result<Unit> = runCatching {
        // Fails with IllegalStateException until some load has finished.
        checkNotNull(lastResult).getOrThrow()
            .show(activity)
            .getOrThrow()
    }
}
