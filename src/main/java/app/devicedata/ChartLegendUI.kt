/*
 * Legend entry per device: marker drawable, label, and an on/off toggle that starts on.
 */
package app.devicedata

import androidx.annotation.DrawableRes

data class ChartLegendUI(
    val deviceId : Long,
    @param:DrawableRes val icoResId : Int,
    val text : String,
    var isOn: Boolean = true)
