package mappers

import app.device.model.DeviceStatusHistoryItem
import app.device.model.DeviceStatusHistoryResults
import app.device.model.OrganizationDevice
import app.preferences.DeviceAlert
import app.preferences.TimeShiftPreference
import com.melralor.sensorsound.core.domain.base.Page
import com.melralor.sensorsound.core.domain.device.Device
import com.melralor.sensorsound.core.domain.device.DeviceSignalHistory
import com.melralor.sensorsound.core.domain.device.DeviceStatus
import com.melralor.sensorsound.core.domain.sensor.Sensor
import data.AlertEntity
import alertmodel.AlertPage
import alertmodel.AlertRequest
import com.melralor.sensorsound.core.domain.alert.ActivityRecord
import formats.DateFormats
import java.util.concurrent.TimeUnit

/** Wire form of an alert preference; the minimal interval in ms becomes "HH:mm:ss". */
fun DeviceAlert.toExportRow() = AlertEntity(
    alertAbove,
    alertBelow,
    alertMinInterval?.let {
        // Example: 3723000 ms gives "01:02:03". Hours are not wrapped at 24, so 90000000 ms gives
        // "25:00:00". A null interval stays null.
        val unit = TimeUnit.MILLISECONDS
        "%02d:%02d:%02d".format(
            unit.toHours(it),
            unit.toMinutes(it) % 60,
            unit.toSeconds(it) % 60
        )
    },
    sensor.value
)

/** Alert preference from its wire form; "HH:mm:ss" becomes ms, an unknown sensor counts as SOUND. */
fun AlertEntity.toDeviceAlert() = DeviceAlert(
    min,
    max,
    time?.split(":")?.map { it.toLong() }?.let { (h, m, s) -> ((h * 60 + m) * 60 + s) * 1000 },
    Sensor.values().firstOrNull { it.value == sensor } ?: Sensor.SOUND
)

/** The organization device as the screens use it. */
fun OrganizationDevice.latestDeviceSignal() = Device(
    id = id,
    userOrganization = userOrganization,
    name = name,
    alerts = alertPreferences.map { it.toDeviceAlert() },
    shifts = shiftPreferences.map { TimeShiftPreference(it.start, it.end) }.toMutableList(),
    sendNotification = sendNotification,
    sendEmail = sendEmail,
    email = email,
    status = DeviceStatus.from(status),
    device = device,
    sdkVersion = systemVersion,
    uuid = uniqueId,
)

/**
 * The status maps through DeviceStatus.from, as for a device. Start and end pass through
 * unchanged.
 */
fun DeviceStatusHistoryItem.toDeviceSignalHistory() = DeviceSignalHistory(
    status = DeviceStatus.from(status),
    start = start,
    end = end,
    organizationDeviceId = organizationDeviceId.toLong(),
)

/** The requested page number travels with the mapped page. */
fun <T> DeviceStatusHistoryResults.map(page: Int, itemMapper: (DeviceStatusHistoryItem) -> T) =
    Page(page, count, next, previous, results.map(itemMapper))

/**
 * A title matching no sensor counts as SOUND, as for alerts. The ISO time becomes epoch
 * milliseconds.
 */
fun AlertRequest.toActivityRecord() = ActivityRecord(
    id = id,
    title = Sensor.values().firstOrNull { it.value == title } ?: Sensor.SOUND,
    volume = volume,
    timestamp = DateFormats.parseIso(time).time,
    deviceId = deviceId,
    note = note,
)

/** The requested page number travels with the mapped page. */
fun AlertPage.map(page: Int) = Page(page, count, next, previous, results.map { it.toActivityRecord() })
