package observers

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

/**
 * Drops the list's adapter when the view lifecycle it observes ends, so the adapter does not keep
 * the destroyed views.
 */
class RecyclerViewLifecycleObserver(private val recyclerView: RecyclerView, private val kind: Int = 0) :
    DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        recyclerView.adapter = null
        // Stops observing after the one destroy so the lifecycle no longer holds it.
        owner.lifecycle.removeObserver(this)
    }
}
