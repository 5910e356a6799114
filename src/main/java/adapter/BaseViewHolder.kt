package adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Row holder of a [BaseListAdapter]. */
abstract class BaseViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Called on every rebind of a recycled row, so it must reset all row state from data.
     */
    abstract fun bind(data: T)

    /** The row's child views that take clicks. */
    abstract fun getChildViews(): Array<View>
}
