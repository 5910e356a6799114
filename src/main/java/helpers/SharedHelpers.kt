package helpers

import android.util.LongSparseArray
import androidx.compose.ui.contentcapture.d_2
import java.util.concurrent.Executor

/** Small helpers the dispatchers share. */
object SharedHelpers {
    /** Hands each entry of [updates] to [manager]. */
    @JvmStatic
    fun applySparseUpdates(manager: d_2?, updates: LongSparseArray<*>?) {
        // If either argument is null there is nothing to apply, and no update is made.
        if (manager == null || updates == null) return
        // Entries are visited by index, so in ascending key order.
        for (i in 0 until updates.size()) {
            manager.update(updates.keyAt(i), updates.valueAt(i))
        }
    }

    /** An executor that runs each task at once on the calling thread. */
    @JvmStatic
    fun directExecutor(): Executor = Executor { it.run() }
}
