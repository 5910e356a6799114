/*
 * Loads one device's details for the dialog. loadData fetches the organization's devices, picks
 * the one whose id equals deviceId, and writes its name, usage text, status icon and shift rows
 * into LiveData fields that the fragment observes. Each shift row carries its time range, its
 * length, and an on or off icon. The icon shows on only while the current time falls inside the
 * shift and the device is active. The loading flag covers the whole fetch, and failures go to the
 * inherited failure field and to errorMessage.
 */
package com.fenvinia.sensor.ui.screen.users.details.device

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import com.melralor.sensorsound.core.domain.device.DeviceStatus
import common.BaseViewModel
import devicemodel.DeviceShiftItem
import devices.DeviceRepositoryHolder
import formatting.DateFormatter
import formatting.DisplayFormatter
import java.text.DateFormat
import java.time.LocalTime
import java.util.Calendar
import kotlinx.coroutines.launch
import messages.MessageBuilder
import organizations.GetUserOrganizationsForOrganization
import organizations.UpdateUserOrganization
import res.R
import results.Failure
import results.Success
import storage.DeviceStore

class UserDeviceViewModel(
    getUserOrganizationsForOrganization: GetUserOrganizationsForOrganization,
    getOrganizationDevices: DeviceRepositoryHolder,
    updateUserOrganization: UpdateUserOrganization,
    preferences: DeviceStore,
    textProvider: DateFormatter,
    display: DisplayFormatter,
    messageBuilder: MessageBuilder,
) : BaseViewModel(), CoroutineScope {
    /**
     * Coroutines started with launch run in viewModelScope. They are cancelled when the ViewModel
     * is cleared and run on the main thread, which allows the results to be set with value.
     */
    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext

    /** The message of the last failed load. */
    val errorMessage = MutableLiveData<String>()

    val organizationDevices = getOrganizationDevices
    val deviceName = MutableLiveData<String>()
    val usageText = MutableLiveData<String>()
    val statusIconRes = MutableLiveData<Int?>()
    val shifts = MutableLiveData<List<DeviceShiftItem>>()
    val loading = MutableLiveData<Boolean>()
    val display = display
    val messageBuilder = messageBuilder

    /**
     * Compared with each device's id in loadData. The fragment sets it before calling loadData.
     */
    var deviceId: Long = -1L

    fun loadData() {
        loading.value = true

        launch {

            when (val result = organizationDevices()) {
                is Failure -> {
                    failure.postValue(result.error)
                    val msg = messageBuilder.build(result.error)
                    errorMessage.value = msg
                }

                is Success -> {


                    val device = result.data.find { it.id == deviceId }

                    // When no device matches, only loading changes.
                    device?.let {
                        deviceName.value = device.name
                        // Only the first usage is shown. A usage with a null value leaves
                        // usageText unchanged. A value such as 12.7 is cut to 12 before
                        // formatting. No usage at all shows a dash.
                        val usage = device.usages.firstOrNull()
                        if (usage != null) {
                            usage.value?.let {
                                usageText.value = display.formatUsage(
                                        it.toFloat().toInt())
                            }
                        } else {
                            usageText.value = "-"
                        }
                        statusIconRes.value =
                            if (device.status == DeviceStatus.ACTIVE) {
                                R.drawable.ic_active
                            } else {
                                R.drawable.ic_not_active
                            }

                        val isActive = device.status == DeviceStatus.ACTIVE

                        // Each shift becomes one DeviceShiftItem, in the same order, and the
                        // result replaces the whole shifts list.
                        device.shifts.map { shift ->

                            val now = LocalTime.now()
                            val thresholdEarly = LocalTime.parse("23:59:59")
                            val thresholdLate = LocalTime.parse("00:00:00")
                            // start and end must parse as HH:mm or HH:mm:ss, and the split below
                            // reads hours and minutes from the first two parts; otherwise the
                            // coroutine throws.
                            val start = LocalTime.parse(shift.start.toString())
                            val end = LocalTime.parse(shift.end.toString())
                            // Both bounds are exclusive: for 09:00 to 17:00, 12:00 counts as
                            // inside but exactly 09:00 does not. For 22:00 to 06:00, 23:30 passes
                            // the first test and 03:00 passes the second.
                            val isWithinShift =
                                if (end > start){
                                    now.isAfter(start) && now.isBefore(end)
                                }else{
                                    // Shift runs past midnight
                                    (now.isAfter(start) && now.isBefore(thresholdEarly)
                                            ||
                                            now.isAfter(thresholdLate) && now.isBefore(end))
                                }

                            val shiftStart = shift.start.split(":")
                            val shiftEnd = shift.end.split(":")

                            // Both times are placed on today's date; for a past-midnight shift
                            // endTime is moved to the next day, so 22:00 to 06:00 gives 8 hours
                            // in milliseconds.
                            val calendar = Calendar.getInstance()
                            calendar.set(Calendar.HOUR_OF_DAY, shiftStart[0].toInt())
                            calendar.set(Calendar.MINUTE, shiftStart[1].toInt())
                            calendar.set(Calendar.SECOND, 0)
                            calendar.set(Calendar.MILLISECOND, 0)
                            val formatter = DateFormat.getTimeInstance(
                                DateFormat.MEDIUM
                            )
                            val startTime = calendar.time
                            val from = formatter.format(calendar.time)

                            calendar.set(Calendar.HOUR_OF_DAY, shiftEnd[0].toInt())
                            calendar.set(Calendar.MINUTE, shiftEnd[1].toInt())
                            calendar.set(Calendar.SECOND, 0)
                            calendar.set(Calendar.MILLISECOND, 0)
                            // An end earlier than the start means the shift crosses midnight.
                            // Adding a day keeps the difference positive, and Calendar carries the
                            // change into the next month or year.
                            if (calendar.time.before(startTime)) {
                                calendar.add(Calendar.DAY_OF_MONTH, 1)
                            }
                            val endTime = calendar.time
                            val until = formatter.format(calendar.time)

                            // For 09:00 to 17:00 this is 28,800,000 milliseconds, which
                            // formatDuration turns into text.
                            val difference = endTime.time - startTime.time

                            // The icon and the flag use the same test, so a row shows as on only
                            // while its shift is running and the device is active.
                            DeviceShiftItem(
                                if (isWithinShift && isActive){
                                    R.drawable.shift_on
                                }else{
                                    R.drawable.shift_off
                                },
                                "$from-$until(${display.formatDuration(difference)})",
                                isWithinShift && isActive
                            )

                        }.also { shiftList ->
                            shifts.value = shiftList
                        }
                    }
                }
            }

            // Reached after either branch, so loading is cleared on failure as well as on success.
            loading.value = false
        }
    }

}
