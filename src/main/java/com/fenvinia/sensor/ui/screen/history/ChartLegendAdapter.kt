/*
 * Binds the chart legend rows of a RecyclerView. Every view type uses one row layout, and its
 * holder fills the marker, name and opacity from a ChartLegendUI and forwards taps to onItemClick.
 */
package com.fenvinia.sensor.ui.screen.history

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.devicedata.ChartLegendUI
import app.res.IdRes
import app.res.LayoutRes
import base.BaseAdapter
import base.BaseViewHolder
import extensions.inflate

/** Chart legend: one marker and device name per row; a row switched off is dimmed. */
class ChartLegendAdapter : BaseAdapter() {
    /**
     * The screen sets this before rows are bound. It gets the tapped ChartLegendUI and its adapter
     * position, which may be null, and the default ignores taps.
     */
    var onItemClick: (Any?, Any?) -> Unit = { _, _ -> }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : BaseViewHolder(parent.inflate(LayoutRes.row_item_chart_legend)) {
            override fun bind(item: Any) {
                val legend = item as ChartLegendUI
                itemView.findViewById<ImageView>(IdRes.legendIco)!!.setImageResource(legend.icoResId)
                itemView.findViewById<TextView>(IdRes.legendTv)!!.text = legend.text
                // Rows switched off are drawn at 40% opacity and rows switched on are fully
                // opaque.
                itemView.alpha = if (legend.isOn) 1f else 0.4f
                itemView.setOnClickListener { onItemClick(legend, getPositionOrNull()) }
            }
        }
}
