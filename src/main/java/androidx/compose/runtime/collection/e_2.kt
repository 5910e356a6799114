package androidx.compose.runtime.collection

/** A MutableVector sized for [content], empty at first. */
inline fun <reified T> e_2(content: Array<T?>): MutableVector<T> = MutableVector<T>(content.size)
