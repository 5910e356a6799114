package androidx.compose.ui.graphics

/** Formats a packed colour value as Compose's Color does. */
object q_2 {
    /**
     * Reinterprets the long's bits as unsigned; no value is changed.
     */
    fun i(value: Long): String = Color(value.toULong()).toString()
}
