/*
 * Names RecyclerView's ViewHolder in this package for the row holders.
 */
package holders

typealias ItemViewHolder = androidx.recyclerview.widget.RecyclerView.ViewHolder
