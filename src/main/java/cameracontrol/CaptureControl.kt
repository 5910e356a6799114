package cameracontrol

import android.hardware.camera2.TotalCaptureResult
import android.util.ArrayMap

/** Told each capture result; returns true once it needs no more. */
fun interface CaptureResultListener {
    fun onCaptureResult(result: TotalCaptureResult?): Boolean
}

/** The capture callbacks a camera control runs, each with its executor. */
class CaptureCallbacks {
    @JvmField
    val callbacks = HashSet<Any?>()

    @JvmField
    val callbackExecutors = ArrayMap<Any?, Any?>()
}

/**
 * A camera's capture control: it numbers its session updates, counts the updates still being
 * applied, and calls back whoever waits for a session version once it is in use.
 */
class CaptureControl {
    @JvmField
    val captureCallbacks = CaptureCallbacks()

    private var sessionVersion = 0L
    private var pendingUpdates = 0
    private val waiters = ArrayList<Pair<Long, Runnable>>()

    @Synchronized
    fun nextSessionVersion(): Long = ++sessionVersion

    /** Counts an update that is being applied. */
    @Synchronized
    fun startUpdate() {
        pendingUpdates++
    }

    /** Ends an update counted by [startUpdate]. */
    @Synchronized
    fun finishUpdate() {
        pendingUpdates--
    }

    /** Runs [action] once the session of [version] (or a later one) is in use. */
    @Synchronized
    fun whenSessionUpdated(version: Long, action: Runnable) {
        waiters.add(version to action)
    }

    /** Tells the waiters that the session of [version] is in use. */
    fun sessionUpdated(version: Long) {
        val ready = synchronized(this) { waiters.filter { it.first <= version }.also { waiters.removeAll(it) } }
        ready.forEach { it.second.run() }
    }
}
