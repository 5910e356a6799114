/*
 * Binds the dose table rows of a RecyclerView, using one layout for every view type. Each holder
 * copies a DoseItem's four values into the row's four columns.
 */
package com.fenvinia.sensor.ui.screen.measurement

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.IdRes
import app.res.LayoutRes
import base.BaseAdapter
import base.BaseViewHolder
import extensions.inflate
import mapping.DoseItem

/** The dose table: level, time measured at it, time allowed and its share, per row. */
class DosimeterAdapter : BaseAdapter() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : BaseViewHolder(parent.inflate(LayoutRes.row_item_dosimeter)) {
            override fun bind(item: Any) {
                // The values go into the text views as they are, with no formatting here. An item
                // of another type fails the cast.
                val dose = item as DoseItem
                itemView.findViewById<TextView>(IdRes.dbLevelTv)!!.text = dose.level
                itemView.findViewById<TextView>(IdRes.totalTimeTv)!!.text = dose.time
                itemView.findViewById<TextView>(IdRes.maxTimeTv)!!.text = dose.allowedTime
                itemView.findViewById<TextView>(IdRes.percentTv)!!.text = dose.percent
            }
        }
}
