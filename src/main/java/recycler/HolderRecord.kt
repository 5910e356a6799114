package recycler

import androidx.core.util.Pools
import common.ItemInfo

/** A list item's view holder. */
open class ItemHolder(val itemView: android.view.View)

/** The pre- and post-layout infos of one holder; [state] has bit 1, pre (4) and post (8). */
class HolderRecord {
    var state = 0
    var preInfo: ItemInfo? = null
    var postInfo: ItemInfo? = null

    companion object {
        /**
         * Holds at most 20 released records.
         */
        @JvmField
        val pool = Pools.SimplePool<HolderRecord>(20)

        /**
         * Reuses a pooled record when one is free, else makes a new one.
         */
        @JvmStatic
        fun obtain(): HolderRecord = pool.acquire() ?: HolderRecord()
    }
}
