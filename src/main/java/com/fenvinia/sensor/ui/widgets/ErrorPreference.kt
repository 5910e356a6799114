/*
 * Shows a standard preference row whose title text is set to a fixed color on every bind. The
 * color is applied after the default binding so it overrides it, and a missing title view is
 * skipped.
 */
package com.fenvinia.sensor.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

class ErrorPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Preference(context, attrs) {

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val titleView = holder.itemView.findViewById<TextView>(android.R.id.title)
        titleView?.setTextColor(-65536)
    }
}
