/*
 * Binds each ShiftItem's start and end text to a row inflated from the shift time layout. Because
 * items is a public var, a caller that replaces it also has to tell the adapter about the change,
 * and observers offers a way to report a range of changed rows. The position extension gives a
 * holder's bindingAdapterPosition.
 */
package dialogs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.IdRes
import app.res.LayoutRes
import item.ShiftItem

/** The rows of the shift times dialog: one shift (start, end) per row. */
class ShiftAdapter(var items: List<ShiftItem>) : RecyclerView.Adapter<ShiftAdapter.ShiftViewHolder>() {

    /**
     * Looks up both text views once per row, so binding only sets their text.
     */
    class ShiftViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val startText: TextView = view.findViewById(IdRes.shiftStartTv)
        val endText: TextView = view.findViewById(IdRes.shiftEndTv)
    }

    /** Tells the list of changed rows. */
    inner class Observers {
        fun notifyRangeChanged(start: Int, count: Int, payload: Any?) = notifyItemRangeChanged(start, count, payload)
    }

    val observers = Observers()

    /**
     * Inflated with attachToRoot false, since RecyclerView attaches rows itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ShiftViewHolder(LayoutInflater.from(parent.context).inflate(LayoutRes.row_item_shift_time, parent, false))

    override fun onBindViewHolder(holder: ShiftViewHolder, position: Int) {
        holder.startText.text = items[position].startTime
        holder.endText.text = items[position].endTime
    }

    override fun getItemCount() = items.size
}

/** The row's position in its adapter. */
internal fun RecyclerView.ViewHolder.position() = bindingAdapterPosition
