package androidx.compose.ui.platform

import androidx.compose.ui.semantics.SemanticsNode

/** The semantics node helpers of the platform layer. */
object j0_2 {
    /** Whether [node] is hidden (transparent or invisible to the user). */
    fun h(node: SemanticsNode): Boolean =
        Class.forName("androidx.compose.ui.platform.SemanticsUtils_androidKt")
            .getMethod("isHidden", SemanticsNode::class.java).invoke(null, node) as Boolean
}
