package ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row holder of an [ItemClickAdapter]: it binds its item and names the views whose taps report the item. */
abstract class RecyclerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /** Set by the adapter; the clickable views report their taps to it. */
    var onClickListener: View.OnClickListener? = null

    abstract fun bind(item: Any?)

    /**
     * Views listed here report taps; return an empty array for a row with none.
     */
    abstract fun clickableViews(): Array<out View>
}
