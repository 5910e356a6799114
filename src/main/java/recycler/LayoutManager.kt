/*
 * Short names for RecyclerView's nested LayoutManager and LayoutParams types.
 */
package recycler

typealias LayoutManager = androidx.recyclerview.widget.RecyclerView.LayoutManager
typealias ChildLayoutParams = androidx.recyclerview.widget.RecyclerView.LayoutParams
