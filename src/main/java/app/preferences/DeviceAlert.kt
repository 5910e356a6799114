package app.preferences

import com.melralor.sensorsound.core.domain.sensor.Sensor

/**
 *  A preference of alert set by a user.
 *  Includes sensor, alert above threshold value,
 *  alert below threshold value and alert min interval.
 */
data class DeviceAlert (
    var alertAbove: Float?,
    val alertBelow: Float?,
    val alertMinInterval: Long?,
    val sensor: Sensor
){
    /**
     * Output is labelled AlertPreference rather than DeviceAlert, so log text will not match the
     * class name.
     */
    override fun toString(): String {
        return "AlertPreference(alertAbove=${alertAbove}, alertBelow=${alertBelow}," +
                " alertMinInterval=${alertMinInterval}" + ", sensor=${sensor}" + ")"
    }
}
