package work

import com.google.android.gms.tasks.TaskCompletionSource

/** Keeps the task sources that still wait for a result. */
class TaskTracker {
    /**
     * Hold this lock around every use of pendingSources, because a HashSet is not thread-safe.
     */
    val lock = Any()
    val pendingSources: MutableSet<TaskCompletionSource<*>> = HashSet()
}
