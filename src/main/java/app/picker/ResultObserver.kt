package app.picker

import app.items.PickedItem

/** Receives the item a picker completed with. */
fun interface ResultObserver {
    /**
     * A fun interface, so Kotlin callers may pass a lambda.
     */
    fun onCompleted(item: PickedItem)
}
