/*
 * One display row of device activity: name, time range text and status icon.
 */
package app.devicedata

import androidx.annotation.DrawableRes

data class HistoryActivityListUI(
    val device: String,
    val time: String,
    @param:DrawableRes val statusResId: Int
)
