package common

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import base.BaseAdapter

/** A list adapter whose rows are all of one item type; subclasses make the row holders. */
abstract class BaseRecyclerAdapter<T : Any> : BaseAdapter() {
    abstract fun createHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    /**
     * viewType is passed through unchanged, so createHolder can still branch on it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = createHolder(parent, viewType)
}
