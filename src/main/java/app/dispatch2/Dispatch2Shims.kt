/*
 * Small extensions for screen code: setting an app bar title, building RecyclerView's diagnostic
 * suffix, ending a Compose group on request, and a public exception type.
 */
package app.dispatch2

import androidx.appcompat.app.ActionBar
import androidx.compose.runtime.Composer
import androidx.recyclerview.widget.RecyclerView

/** Kind 20 shows the device name as the title of the home screen's app bar. */
internal fun ActionBar.showText(text: String?) {
    title = text
}

/** The class RecyclerView's own exception messages end with: the view, its adapter, layout and context. */
internal fun RecyclerView.C(): String = " $this, adapter:$adapter, layout:$layoutManager, context:$context"

/** Ends the group that CodeHelpers' group helper started when [end] is set. */
internal fun Composer.p(end: Boolean) {
    // When end is false, the composer is left untouched.
    if (end) endReplaceGroup()
}

/** A value that must not exist was reached; the Kotlin runtime's own exception for it is internal. */
class KotlinNothingValueException : RuntimeException()
