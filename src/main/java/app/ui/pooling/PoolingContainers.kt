/*
 * Keeps one listener holder per view under a view tag and releases the listeners of a whole
 * subtree. getPoolingContainerTag creates that holder on first access and stores it in the tag, so
 * later calls on the same view return the same object; disposeSubtree reads it for each view and
 * calls onRelease on each listener.
 */
package ui.pooling

import android.view.View
import androidx.customview.poolingcontainer.PoolingContainerListener
import androidx.core.view.allViews

val poolingContainerListenerHolderTag: Int = R.id.pooling_container_listener_holder_tag

val isPoolingContainerTagKey: Int = R.id.is_pooling_container_tag

// Releases every registered listener of this view and all its descendants, last registered first.
fun View.disposeSubtree() {
    // allViews yields this view first and then every descendant.
    for (view in allViews) {
        // A view without a holder gets an empty one created and tagged here, so its listener loop
        // does nothing.
        val listenerHolder =
            view.getPoolingContainerTag()
        for (i in listenerHolder.listeners.lastIndex downTo 0) {
            val listener = listenerHolder.listeners[i] as PoolingContainerListener
            listener.onRelease()
        }
    }
}

fun View.getPoolingContainerTag(): MeasurementBinder {
    // If the tag holds an object of another type, this cast throws.
    var tag = getTag(poolingContainerListenerHolderTag) as MeasurementBinder?
    if (tag == null) {
        tag = MeasurementBinder()
        setTag(poolingContainerListenerHolderTag, tag)
    }
    return tag
}
