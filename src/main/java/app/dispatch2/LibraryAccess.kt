package app.dispatch2

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.camera.core.impl.DeferrableSurface
import java.util.concurrent.atomic.AtomicInteger

// ComponentActivity keeps the step that ties its back dispatcher to the platform's back invoker
// to itself; the posted step reaches it here by name.

/** Hands [dispatcher] the platform's back invoker once the activity is created. */
internal fun ComponentActivity.addObserverForBackInvoker(dispatcher: OnBackPressedDispatcher) {
    // The method is looked up by name on every call; if it is renamed, the lookup throws
    // NoSuchMethodException.
    ComponentActivity::class.java.getDeclaredMethod("addObserverForBackInvoker", OnBackPressedDispatcher::class.java)
        .also { it.isAccessible = true }
        .invoke(this, dispatcher)
}

// DeferrableSurface keeps its lock, its live-surface counters and their debug log to itself.

private fun DeferrableSurface.field(name: String): Any? =
    DeferrableSurface::class.java.getDeclaredField(name).also { it.isAccessible = true }.get(this)

/** The lock the surface's state is read under. */
internal val DeferrableSurface.lock: Any get() = field("mLock")!!

/** Counts the surface as gone and logs the live-surface counts with [message]. */
internal fun DeferrableSurface.logTermination(message: String) {
    // The decrement comes before the log, so the logged total already leaves this surface out. For
    // example, 3 live surfaces log a total of 2.
    val total = (field("TOTAL_COUNT") as AtomicInteger).decrementAndGet()
    // The used count is only read here, never changed.
    val used = (field("USED_COUNT") as AtomicInteger).get()
    DeferrableSurface::class.java
        .getDeclaredMethod("printGlobalDebugCounts", String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
        .also { it.isAccessible = true }
        .invoke(this, message, used, total)
}
