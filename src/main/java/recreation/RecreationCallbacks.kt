/*
 * Follows one activity instance through lifecycle callbacks to decide when to queue the stop that
 * its recreation leaves out. Start and destroy events count only for the tracked instance, matched
 * by identity. The pause check then passes the recorded token and hash code to
 * ActivityRecreation.queueStop, which compares them with whichever activity paused. The hash code
 * is taken at construction because the reference is cleared on destroy.
 */
package recreation

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Watches the activity being recreated: once the old instance is destroyed without having been
 * started again, its pause queues the stop the relaunch leaves out.
 */
class RecreationCallbacks(activity: Activity) : Application.ActivityLifecycleCallbacks {
    @JvmField
    var currentlyRecreatingToken: Any? = null

    private var activity: Activity? = activity
    private val recreatingHashCode = activity.hashCode()
    private var started = false
    private var destroyed = false
    private var stopQueued = false

    override fun onActivityStarted(activity: Activity) {
        if (this.activity === activity) started = true
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (this.activity === activity) {
            this.activity = null
            destroyed = true
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (destroyed && !stopQueued && !started &&
            ActivityRecreation.queueStop(currentlyRecreatingToken, recreatingHashCode, activity)
        ) {
            stopQueued = true
            // Clearing the token means no later pause can match it.
            currentlyRecreatingToken = null
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
