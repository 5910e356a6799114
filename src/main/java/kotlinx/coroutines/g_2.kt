package kotlinx.coroutines

import coroutinetasks.CoroutineTask
import java.util.concurrent.Executor

/** A dispatcher's worker: [C] runs a queued task on its executor. */
class g_2(private val executor: Executor) {
    fun C(task: CoroutineTask?) {
        // A null task is skipped. The task runs on whatever thread the executor picks.
        if (task != null) executor.execute { task.run() }
    }
}
