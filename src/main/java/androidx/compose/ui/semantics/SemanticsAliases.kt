package androidx.compose.ui.semantics

// Semantics classes under their R8 names.
typealias j = SemanticsActions
/**
 * Aliases only; each name is the same class, so instances pass freely.
 */
typealias q_2 = SemanticsNode
typealias s_2 = SemanticsProperties
typealias i_2 = ScrollAxisRange

/** SemanticsConfiguration's top-level helpers. */
object l_2 {
    /** The value of [key] in [config], or null when unset. */
    fun <T> b(config: SemanticsConfiguration, key: SemanticsPropertyKey<T>): T? = config.getOrNull(key)
}
