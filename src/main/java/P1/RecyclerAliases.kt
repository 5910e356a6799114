package P1

// The list adapter and row holder types under the names the item-click adapter imports.
typealias I_2 = androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>
/**
 * The adapter alias is typed on this same holder type, so any holder subclass fits it.
 */
typealias h0_2 = androidx.recyclerview.widget.RecyclerView.ViewHolder
