/*
 * Binds one feature row by casting the item to the type its binding expects. A PlanHeaderBinding
 * gets a PlanHeaderState and a PriceBinding gets a PriceData, and then the pending bindings are
 * flushed.
 */
package com.quanoria.android.apps.billing.lib.android.ui.feature

import adapter.BaseViewHolder
import android.view.View
import androidx.databinding.ViewDataBinding
import app.ui.binding2.PlanHeaderBinding
import app.ui.binding2.PriceBinding
import item.FeatureItem
import item.PlanHeaderState
import item.PriceData

internal class FeatureViewHolder(
    val binding: ViewDataBinding
) : BaseViewHolder<FeatureItem>(
    binding.root
) {

    override fun bind(data: FeatureItem) {
        when (binding) {
            is PlanHeaderBinding -> {
                // The cast depends on the adapter pairing each view type with its item type; a
                // mismatch throws ClassCastException.
                binding.setViewModel(data as PlanHeaderState)
            }
            is PriceBinding -> {
                binding.setPriceData(data as PriceData)
            }
        }
        // Applies the bindings immediately, so the recycled row shows its new data in this frame.
        binding.executePendingBindings()
    }

    /**
     * Both branches return an empty array, so no row reports any child views.
     */
    override fun getChildViews(): Array<View> =
        when (binding) {
            is PlanHeaderBinding -> {
                emptyArray()
            }
            else -> {
                emptyArray()
            }
        }
}
