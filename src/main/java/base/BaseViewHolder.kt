package base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Row holder of a [BaseAdapter]. */
abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Called with the item at this row's position in the adapter's items.
     */
    abstract fun bind(item: Any)

    /** The row's adapter position, or null while the row is not bound. */
    fun getPositionOrNull(): Int? = bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }
}
