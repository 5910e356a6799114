package app.adapter

/** The row holder of the item-click lists, as the recommendation list imports it. */
typealias BaseViewHolder = ui.adapter.RecyclerViewHolder
