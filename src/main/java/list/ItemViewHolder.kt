package list

// A list row's view holder.
typealias ItemViewHolder = androidx.recyclerview.widget.RecyclerView.ViewHolder
