/*
 * Supplies view holders for a clickable list of recommended apps, using one row layout for every
 * view type.
 */
package app.ui.components

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quanoria.android.apps.recommendation.lib.android.R
import ui.adapter.ItemClickAdapter
import ui.adapter.RecyclerViewHolder

class RecommendationRecycleViewAdapter : ItemClickAdapter() {
    override fun createViewHolder(viewType: Int, inflater: LayoutInflater, parent: ViewGroup): RecyclerViewHolder {
        // The parent only supplies layout params, and the list attaches the row itself.
        val inflate = inflater.inflate(R.layout.recommendatation_recycler_view_item, parent, false)
        return AppViewHolder(inflate)
    }

}
