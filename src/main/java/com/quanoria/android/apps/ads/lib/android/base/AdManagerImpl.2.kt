/*
 * Caches one full-screen ad load and shows it on demand. loadAd runs source.load in a
 * process-lifetime scope and stores the outcome in lastResult. Concurrent callers share one
 * in-flight load through loadJob. isReady reads lastResult to tell whether a fresh, unused ad
 * exists. loadAndShowAd loads under a timeout when needed, keeps the loading dialog up for a
 * minimum time and then shows the ad, while showAd only shows an ad already loaded; both start a
 * background preload after a successful show.
 */
package com.quanoria.android.apps.ads.lib.android.base

import com.quanoria.android.apps.ads.lib.android.helpers.timings
import com.quanoria.android.apps.ads.lib.android.helpers.minLoaderDuration
import com.quanoria.android.apps.ads.lib.android.helpers.shouldShowAds
import com.quanoria.android.apps.ads.lib.android.dialog.instance
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope as coroutineScope
import com.quanoria.android.apps.ads.lib.android.R
import com.quanoria.android.apps.ads.lib.android.dialog.LoadingDialogManager
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper
import com.quanoria.android.apps.base.ui.lib.android.dialog.LoadingDialog
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.Clock
import kotlin.time.Duration.Companion.milliseconds

internal class AdManager(val source: BaseAdLoader) {

    /**
     * Uses the process lifecycle scope so a load keeps running after the requesting activity goes
     * away; construction throws if LifecycleManagerImpl.instance is null.
     */
    private val scope =
        requireNotNull(LifecycleManagerImpl.instance).processLifecycle.coroutineScope

    var loadJob: Deferred<Result<BaseAdCompat>>? = null
    private var lastResult: Result<BaseAdCompat>? = null

    val isReady: Boolean
        get() = lastResult?.getOrNull()?.isExpired?.not() ?: false

    fun describeStatus(): String = buildString {
        val lastResult = lastResult
        if (lastResult != null) {
            lastResult.getOrNull()?.let {
                append("Status=${it.describe()}")
            }
            lastResult.exceptionOrNull()?.let {
                append("ErrorStatus=${it}")
            }
        } else {
            append("Status=null")
        }
    }

    /**
     * A caller that arrives while a load is active waits on that load instead of starting another.
     * The load itself stores its result in lastResult, whichever caller is waiting on it.
     */
    suspend fun loadAd() = loadJob.let {
        if (it != null && it.isActive) {
            runCatching<Unit> { it.await().getOrThrow() }
        } else {
            scope.async {
                source.load().also { result -> lastResult = result }
            }.also {
                it.invokeOnCompletion {
                    // Clearing the reference once the load finishes, whether it succeeds or fails,
                    // makes the next call start a new load.
                    loadJob = null
                }
                loadJob = it
            }.await().let {
                if (it.isSuccess) {
                    Result.success(Unit)
                } else {
                    Result.failure(it.exceptionOrNull()!!)
                }
            }
        }
    }


    suspend fun loadAndShowAd(activity: FragmentActivity): Result<Boolean> {
        LoadingDialog.show(activity, "AdLoader", activity.getString(R.string.loadingAd))
        val startTime = Clock.System.now()
        return runCatching {
            val baseAd = if (!isReady) {
                var load: Result<Unit>? = null
                // On timeout withTimeout throws, runCatching turns that into a failed result, and
                // the loader is still hidden in the also block below.
                withTimeout(AdvertHelper.requireConfig().timings.loadTimeout) {
                    load = loadAd()
                }
                requireNotNull(load).getOrThrow()
                requireNotNull(this@AdManager.lastResult).getOrThrow()
            } else requireNotNull(lastResult).getOrThrow()
            val endTime = Clock.System.now()
            // This is the elapsed time negated, so adding the minimum gives what is left: a 300 ms
            // load with a 1000 ms minimum gives -300 + 1000 = 700 ms of delay, while a 1500 ms
            // load gives -500 ms and no delay.
            val duration = startTime - endTime
            // keeps the loader visible for at least the configured minimum time
            val remainingMinDuration = duration + AdvertHelper.requireConfig().timings.minLoaderDuration
            if (remainingMinDuration > 0.milliseconds)
                delay(remainingMinDuration)
            baseAd.show(activity).getOrThrow()
        }.also {
            LoadingDialogManager.instance.hideLoader(activity)
            if (it.isSuccess) {
                preloadAdIfNeeded()
            }
        }
    }

    /**
     * Returns the launched Job, or null when the config disables ads or a usable ad is already
     * cached.
     */
    fun preloadAdIfNeeded() =
        if (AdvertHelper.requireConfig().shouldShowAds() && !isReady)
            scope.launch {
                loadAd()
            } else null

    suspend fun showAd(activity: FragmentActivity) = kotlin.runCatching {
        require(isReady) {
            "No preloaded ad"
        }
        requireNotNull(lastResult).getOrThrow().show(activity).getOrThrow().also {
            preloadAdIfNeeded()
        }
    }
}
