package com.quanoria.android.apps.lifecycle.manager.lib.android

import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * What the libraries reach through the lifecycle manager: the current activity, the activity
 * listeners and the app-start listeners with their priorities.
 */
interface LifecycleManager {
    val currentActivity: FragmentActivity?
    var appStartCanceled: Boolean
    /**
     * Held weakly, so remembering an activity does not keep it alive after it is destroyed.
     */
    var lastStartedActivity: WeakReference<FragmentActivity?>?
    val priorities: WeakHashMap<SuspendFragmentAction, Priority>
    val lock: Any
    val activityCreatedListeners: MutableSet<FragmentCallback>

    fun addAppStartListener(onAppStartListener: SuspendFragmentAction, startPriority: Priority)
}
