/*
 * Chooses a row layout for each item. PriceData rows inflate PriceBinding as view type 0 and
 * PlanHeaderState rows inflate PlanHeaderBinding as view type 1, and both are wrapped in
 * FeatureViewHolder.
 */
package com.quanoria.android.apps.billing.lib.android.ui.feature

import adapter.BaseListAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding2.PlanHeaderBinding
import app.ui.binding2.PriceBinding
import item.FeatureItem
import item.PlanHeaderState
import item.PriceData

internal class FeatureListAdapter : BaseListAdapter<Int, FeatureItem, FeatureViewHolder>() {
    /**
     * This when has no else branch, so the compiler requires these two cases to cover every
     * FeatureItem. Adding a new subtype forces a new view type here.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is PlanHeaderState -> 1
        is PriceData -> 0
    }

    override fun onCreateViewHolder(
        viewType: Int,
        inflater: LayoutInflater,
        parent: ViewGroup
    ) = when (viewType) {
        0 -> PriceBinding.inflate(inflater, parent, false)
            .let { FeatureViewHolder(it) }
        1 -> PlanHeaderBinding.inflate(inflater, parent, false)
            .let { FeatureViewHolder(it) }
        else -> error("unknown viewType $viewType")
    }
}
