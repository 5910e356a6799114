package curve.factory

import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl
import curve.table.CallRateLimiter
import datastore.DataStoreProvider
import kotlin.time.Duration

/**
 * The libraries' display schedules: each one a rate limiter over the shared store
 * "lifecycle-lib-android", due after minTime and minNumberOfCalls starts, at most once per
 * sharedMinTime over all schedules.
 */
object TableFactory {
    /**
     * All schedules share the one "lifecycle-lib-android" store under the application context, and
     * only key tells them apart. Each one gets false as the final argument.
     */
    @JvmStatic
    @JvmName("create")
    fun create(
        manager: LifecycleManagerImpl,
        key: String,
        minTime: Duration,
        minNumberOfCalls: Int,
        sharedMinTime: Duration,
    ): CallRateLimiter = CallRateLimiter(
        DataStoreProvider.getDataStore(manager.application, "lifecycle-lib-android"),
        key,
        minTime,
        minNumberOfCalls,
        sharedMinTime,
        false,
    )
}
