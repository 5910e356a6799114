package androidx.camera.core.impl

import androidx.lifecycle.Observer
import app.dispatch2.DispatchRunnable
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Hands the results of a live-data observable to [b] on [executor], while [a] (active) is set.
 */
class N_2(private val executor: Executor, @JvmField val b: Observable.Observer<Any?>) : Observer<O_2> {
    @JvmField
    val a = AtomicBoolean(true)

    override fun onChanged(value: O_2) {
        // Each result is posted to executor, so b runs there, not on the live data's main thread.
        executor.execute(DispatchRunnable(17, this, value))
    }
}
