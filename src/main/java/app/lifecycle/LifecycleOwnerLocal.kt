/*
 * Provides the composition local for LifecycleOwner, built once when the object initialises. It
 * reuses the Compose UI local through reflection unless that getter is annotated Deprecated. Any
 * lookup failure, such as a missing class or method, falls back to a static local that errors when
 * read with nothing provided.
 */
package app.lifecycle

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.lifecycle.LifecycleOwner

object LifecycleOwnerLocal {

    // Reuses the Compose UI local when it is available and not marked deprecated.
    val lifecycleOwnerLocal: ProvidableCompositionLocal<LifecycleOwner> = run {
        val fromReflection = try {
            val clazz = LifecycleOwner::class.java.classLoader!!.loadClass(
                "androidx.compose.ui.platform.AndroidCompositionLocals_androidKt"
            )
            val method = clazz.getMethod("getLocalLifecycleOwner")
            val isMarker = method.annotations.any { it is Deprecated }
            // The safe cast gives null, and so the fallback, when the returned object is not a
            // ProvidableCompositionLocal.
            if (isMarker) null else method.invoke(null) as? ProvidableCompositionLocal<LifecycleOwner>
        } catch (_: Throwable) {
            null
        }
        fromReflection ?: staticCompositionLocalOf { error("LifecycleOwner not provided") }
    }
}
