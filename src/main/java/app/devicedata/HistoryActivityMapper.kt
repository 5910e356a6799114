/*
 * Turns device signal history records into list rows and offers a Unicode punctuation check.
 * toActivityItem formats the record's start and end into a two-line range, resolves the device
 * name by id among the organization devices, and picks a status icon. isPunctuation tests a code
 * point's general category against seven punctuation categories.
 */
package app.devicedata

import app.R
import com.melralor.sensorsound.core.domain.device.Device
import com.melralor.sensorsound.core.domain.device.DeviceSignalHistory
import com.melralor.sensorsound.core.domain.device.DeviceStatus
import formats.DateFormats
import formatting.DisplayFormatter

internal object HistoryActivityMapper {

    fun isPunctuation(codePoint: Int): Boolean {
        return when (Character.getType(codePoint)) {
            Character.DASH_PUNCTUATION.toInt(),
            Character.START_PUNCTUATION.toInt(),
            Character.END_PUNCTUATION.toInt(),
            Character.CONNECTOR_PUNCTUATION.toInt(),
            Character.OTHER_PUNCTUATION.toInt(),
            Character.INITIAL_QUOTE_PUNCTUATION.toInt(),
            Character.FINAL_QUOTE_PUNCTUATION.toInt() -> true

            else -> false
        }
    }


    fun toActivityItem(
        record: DeviceSignalHistory,
        display : DisplayFormatter,
        organizationDevices : List<Device>) : HistoryActivityListUI {

        // A missing start or end shows as "?", so a record with no end yields "<start>-\n?".
        val from = record.start?.let{
            display.formatTime(DateFormats.parseIso(it).time)
        } ?: "?"

        val to = record.end?.let{
            display.formatTime(DateFormats.parseIso(it).time)
        } ?: "?"

        val deviceName = organizationDevices.firstOrNull{
            it.id == record.organizationDeviceId
        }?.name?:"-"

        val time = "$from-\n$to"

        // Every status other than ACTIVE gets the inactive icon.
        var statusResId = R.drawable.ic_not_active
        if(record.status == DeviceStatus.ACTIVE) {
            statusResId = R.drawable.ic_active
        }

        return HistoryActivityListUI(
            device = deviceName,
            time = time,
            statusResId = statusResId)
    }

}
