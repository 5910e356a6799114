/*
 * Tracks the app's FragmentActivity instances and the process foreground state, and decides when
 * registered app-start actions may run. Construction registers the object for activity callbacks
 * and as a process lifecycle observer, so onActivityCreated fills the activity registry and
 * onStart fires on each move to the foreground. onStart picks the current activity and launches a
 * start coroutine in its lifecycleScope. Any of three checks can block that launch: a one-shot
 * cancel flag, a previous start that is still alive, or a non-empty cancellation registry. Start
 * actions and their priorities sit in a weak map guarded by lock.
 */
package com.quanoria.android.apps.lifecycle.manager.lib.android

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.core.app.LocaleManagerCompat
import androidx.core.os.ConfigurationCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant
import logging.HaloLogger

public class LifecycleManagerImpl(public val application: Application) : LifecycleMarker, LifecycleManager, Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    /**
     * Returns the plain application context when nothing needs adding. Otherwise it returns a
     * context built from a copy of the configuration that carries the per-app locales, so
     * resources resolve in the chosen language.
     */
    public val localizedContext: Context
        get() {
            val app = application
            val appContext = app.applicationContext
            val locales = LocaleManagerCompat.getApplicationLocales(appContext)
            // Per-app locales are applied by the framework from API 33 on
            if (Build.VERSION.SDK_INT > 32 || locales.isEmpty()) {
                return appContext
            }
            val localizedResources = Configuration(appContext.resources.configuration).apply {
                ConfigurationCompat.setLocales(this, locales)
            }
            return appContext.createConfigurationContext(localizedResources)
        }

    /**
     * Reads the APP_ID string from the manifest meta-data. A failed lookup, an absent meta-data
     * bundle or a missing key all end as null, which requireNotNull turns into an
     * IllegalArgumentException.
     */
    public val appId: String
        get() {
            val localizedContext = localizedContext
            return requireNotNull(runCatching {
                val metaData =
                    localizedContext.packageManager.getApplicationInfo(
                        localizedContext.packageName,
                        PackageManager.GET_META_DATA,
                    ).metaData
                metaData.getString("com.quanoria.android.apps.lifecycle.manager.lib.android.APP_ID")
            }.getOrNull())
        }

    /**
     * Prefers the localized label resource. A labelRes of 0 means there is no resource, so the raw
     * nonLocalizedLabel text is used instead.
     */
    public val appName: String
        get() {
            val labelResourceId =
                localizedContext.applicationInfo.labelRes.takeIf { it != 0 }
                    ?: return localizedContext.applicationInfo.nonLocalizedLabel.toString()
            return localizedContext.getString(labelResourceId) ?: localizedContext.applicationInfo.nonLocalizedLabel.toString()
        }

    /**
     * The last FragmentActivity in the registry's iteration order, or null when none has been
     * created.
     */
    override val currentActivity: FragmentActivity?
        get() = lifecycleActivities.lastOrNull()

    public val installTime: Instant?
        get() = runCatching {
            Instant.fromEpochMilliseconds(
                localizedContext.packageManager.getPackageInfo(
                    localizedContext.packageName,
                    0,
                ).firstInstallTime,
            )
        }.getOrNull()

    /**
     * Builds a new list on every read, so callers get a snapshot and not the registry's own
     * collection.
     */
    val lifecycleActivities: ArrayList<FragmentActivity>
        get() = activityRegistry.owners.let { activities ->
            ArrayList<FragmentActivity>().apply {
                activities.forEach {
                    if (it is FragmentActivity) {
                        add(it)
                    }
                }
            }
        }

    public val appVersion: String?
        get() = runCatching {
            this.let {
                it.localizedContext.let {
                    it.packageManager.getPackageInfo(
                        it.packageName,
                        0,
                    ).versionName
                }
            }
        }.getOrNull()
    @JvmField
    val processLifecycle: ProcessLifecycleOwner = ProcessLifecycleOwner.get() as ProcessLifecycleOwner
    /**
     * Set to skip exactly one foreground start; onStart clears it when it consumes it.
     */
    override var appStartCanceled: Boolean = false
    /**
     * Holds the activity whose start coroutine is running. It is set inside the coroutine and
     * nulled when the coroutine completes, so onStart can refuse to overlap starts.
     */
    override var lastStartedActivity: WeakReference<FragmentActivity?>? = null
    /**
     * Start actions with their priorities, read and written under lock. Weak keys mean an action
     * stays only while something else references it.
     */
    override val priorities: WeakHashMap<SuspendFragmentAction, Priority> = WeakHashMap()

    public override val lock: Any = Any()

    override val activityCreatedListeners: MutableSet<FragmentCallback> = mutableSetOf()

    public val memoryManager: MemoryManagerImpl = MemoryManagerImpl(processLifecycle)

    private val activityRegistry: OwnerRegistry = OwnerRegistry()

    /**
     * The registry of the created activities, for activities that register themselves.
     */
    val activityObserver: OwnerRegistry
        get() = activityRegistry

    val context: Context
        get() = localizedContext

    val appContext: Context
        get() = application.applicationContext

    public val cancellationRegistry: OwnerRegistry = OwnerRegistry()

    public val pendingStartRegistry: OwnerRegistry = OwnerRegistry()

    init {
        application.registerActivityLifecycleCallbacks(this)
        processLifecycle.lifecycle.addObserver(this)
    }

    public override fun addAppStartListener(onAppStartListener: SuspendFragmentAction, startPriority: Priority) {
        // Example: 0.05 and 0.2 pass, while 1.5 throws IllegalArgumentException. Adding the same
        // action again replaces its priority.
        require(startPriority.priority in 0.0..1.0) { "Priority has to be between 0 and 1" }
        synchronized(lock) {
            priorities[onAppStartListener] = startPriority
        }
    }

    /**
     * The app's own start listener registers here, as AndroidApplication calls it.
     */
    public fun hook(onAppStartListener: SuspendFragmentAction, startPriority: Priority): Unit =
        addAppStartListener(onAppStartListener, startPriority)

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val fragmentActivity = activity as? FragmentActivity ?: return
        // The registry observer is attached only when the activity is newly added, so a repeated
        // callback does not register it twice. Created listeners are still told every time.
        if (activityRegistry.owners.add(fragmentActivity)) {
            fragmentActivity.lifecycle.addObserver(activityRegistry)
        }
        activityCreatedListeners.forEach {
            it.onActivityCreate(fragmentActivity)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        HaloLogger.instance.info("halo_lifecycle_lib", "App moved to foreground")
        // The checks run in a fixed order and each one ends the start. The one-shot cancel flag is
        // consumed first, even when no activity exists.
        if (appStartCanceled) {
            appStartCanceled = false
            HaloLogger.instance.info("halo_lifecycle_lib", "Not calling app start - next app start canceled")
            return
        }
        val activity = currentActivity
        if (activity == null) {
            HaloLogger.instance.warn(
                "halo_lifecycle_lib",
                "Not calling app start - no current activity",
            )
            return
        }
        val previousActivity = lastStartedActivity?.get()
        // A previous start counts as still running while its activity is at least CREATED. Once
        // that activity is destroyed its state falls below CREATED and a new start is allowed.
        val previousLifecycle = previousActivity?.lifecycle.takeIf { it?.currentState?.isAtLeast(Lifecycle.State.CREATED) == true }
        if (previousLifecycle != null) {
            HaloLogger.instance.info("halo_lifecycle_lib", "Not calling app start - old app start still running ${lastStartedActivity?.get()}")
            return
        }
        if (cancellationRegistry.owners.isNotEmpty()) {
            HaloLogger.instance.info("halo_lifecycle_lib", "Not calling app start cause its cancelled by lifecycles - ${cancellationRegistry.owners}")
            return
        }
        // Tying the coroutine to the activity's lifecycleScope cancels it when that activity is
        // destroyed. The completion handler clears lastStartedActivity on normal end and on
        // cancellation alike.
        activity.lifecycleScope.launch {
            lastStartedActivity = WeakReference(activity)
            val listeners = synchronized(lock) {
                priorities.entries.sortedByDescending { it.value.priority }.map { it.key }
            }
            runOnStart(activity)
        }.invokeOnCompletion {
            lastStartedActivity = null
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        HaloLogger.instance.info(tag = "halo_lifecycle_lib", message = "App moved to background")
    }

    override fun onActivityStarted(activity: Activity) { // Do nothing
    }

    override fun onActivityResumed(activity: Activity) { // Do nothing
    }

    override fun onActivityPaused(activity: Activity) { // Do nothing
    }

    override fun onActivityStopped(activity: Activity) { // Do nothing
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) { // Do nothing
    }

    override fun onActivityDestroyed(activity: Activity) { // Do nothing
    }

    public companion object {
        /**
         * Not assigned here; RecommendationViewerImpl requires it to be set before it is
         * constructed.
         */
        @JvmField
        public var instance: LifecycleManagerImpl? = null
    }
}
