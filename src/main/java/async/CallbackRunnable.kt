package async

import android.app.Application

/** A posted step on an application's callbacks; kind 6 unregisters the lifecycle callbacks in arg. */
class CallbackRunnable(val kind: Int, val target: Any?, val arg: Any?) : Runnable {
    override fun run() {
        // Other kinds do nothing; kind 6 needs an Application target.
        if (kind == 6) {
            (target as Application).unregisterActivityLifecycleCallbacks(arg as Application.ActivityLifecycleCallbacks)
        }
    }
}
