package prefetch

import androidx.recyclerview.widget.RecyclerView

/**
 * A pending prefetch: the list it belongs to (null once done), whether it must run now, the
 * list's scroll velocity and the distance to the item.
 */
class PrefetchTask(
    val view: RecyclerView?,
    val immediate: Boolean,
    val viewVelocity: Int,
    val distanceToItem: Int,
)
