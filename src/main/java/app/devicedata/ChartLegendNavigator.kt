/*
 * Builds chart legend entries and defines index stepping for a legend navigator. buildLegendItems
 * groups activity records by device, gives each device a marker drawable by its order of first
 * appearance, and looks up its name among the organization devices. Subclasses supply
 * previousIndex and nextIndex, which return -1 when no step exists. next, previous and the two
 * selectable variants all route through those two methods.
 */
package app.devicedata

import app.R
import com.melralor.sensorsound.core.domain.alert.ActivityRecord
import com.melralor.sensorsound.core.domain.device.Device
import app.navigation.IndexNavigator

internal abstract class ChartLegendNavigator : IndexNavigator {

    abstract fun previousIndex(index: Int): Int
    abstract fun nextIndex(index: Int): Int


    companion object {

        fun buildLegendItems(activityRecords: ArrayList<ActivityRecord>,  organizationDevices : List<Device>): ArrayList<ChartLegendUI> {
            val activitiesByDevice = activityRecords.groupBy { it.deviceId }
            val items = ArrayList<ChartLegendUI>()
            // Counts devices in legend order and is capped at 9 below, so with 11 devices the
            // markers run 1 through 9, then 9 and 9.
            var deviceIndex = 1

            activitiesByDevice.keys.forEach { deviceId ->
                val iconResId = when (deviceIndex) {
                    1 -> R.drawable.chart_marker_1_png
                    2 -> R.drawable.chart_marker_2_png
                    3 -> R.drawable.chart_marker_3_png
                    4 -> R.drawable.chart_marker_4_png
                    5 -> R.drawable.chart_marker_5_png
                    6 -> R.drawable.chart_marker_6_png
                    7 -> R.drawable.chart_marker_7_png
                    8 -> R.drawable.chart_marker_8_png
                    9 -> R.drawable.chart_marker_9_png
                    else -> R.drawable.chart_marker_1_png
                }

                deviceIndex += 1
                if (deviceIndex > 9) deviceIndex = 9

                // A device missing from organizationDevices gets the label "-".
                val deviceText = organizationDevices.firstOrNull(){
                    it.id == deviceId
                }?.name ?: "-"

                items.add(
                    ChartLegendUI(
                        deviceId = deviceId,
                        icoResId = iconResId,
                        text = deviceText
                    )
                )
            }
            return items
        }

    }

    override fun next(index: Int): Int {
        return nextIndex(index)
    }

    override fun previous(index: Int): Int {
       return previousIndex(index)
    }

    // A step is selectable only if another step in the same direction exists after it.
    override fun nextSelectable(index: Int): Int {
        // Returns -1 when there is no step, or when the step found has no further step beyond it;
        // if nextIndex(3) is 4 but nextIndex(4) is -1, the result is -1.
        val tmp = nextIndex(index)
        if(tmp == -1) {
            return -1
        }
        val nextTmp = nextIndex(tmp)
        if(nextTmp == -1) {
            return -1
        }
        return tmp
    }

    override fun previousSelectable(index: Int): Int {
        val tmp = previousIndex(index)
        if(tmp == -1) {
            return -1
        }
        val nextTmp = previousIndex(tmp)
        if(nextTmp == -1) {
            return -1
        }
        return tmp
    }

}
