/*
 * Combines a date fixed at construction with the hour and minute picked in a time dialog. Mode 0
 * sets the range end and any other mode sets the start. A choice that crosses the other bound
 * posts an error and leaves all state unchanged. Otherwise the millis, the formatted text and
 * dateRange are updated, and then reports are reloaded.
 */
package com.fenvinia.sensor.ui.screen.history

import android.app.TimePickerDialog
import android.widget.TimePicker
import app.res.StringResources
import java.util.Calendar
import java.util.Date

/** Sets the end (mode 0) or the start (other modes) of the report date range. */
class HistoryTimeSetListener(
    val year: Int,
    val month: Int,
    val day: Int,
    val fragment: HistoryFragment,
    val mode: Int,
) : TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(view: TimePicker?, hour: Int, minute: Int) {
        // The calendar starts at the current time, so its seconds and milliseconds are kept from
        // now. The month follows Calendar's zero-based numbering.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, day)
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        
        if (mode == 0) {
            val vm = fragment.historyViewModel
            // Only a strictly earlier end is rejected, so an end equal to the start is accepted.
            if (vm.startMillis != null && calendar.timeInMillis < vm.startMillis!!) {
                vm.errorMessage.postValue(vm.resources.getString(StringResources.failure_end_date_before_end))
                return
            }
            vm.endMillis = calendar.timeInMillis
            vm.endDateText.postValue(vm.formatter.formatDateTime(calendar.timeInMillis))
            vm.dateRange.end = Date(calendar.timeInMillis)
            vm.reloadReports()
        } else {
            val vm = fragment.historyViewModel
            // Only a strictly later start is rejected, so a start equal to the end is accepted.
            if (vm.endMillis != null && calendar.timeInMillis > vm.endMillis!!) {
                vm.errorMessage.postValue(vm.resources.getString(StringResources.failure_start_date_after_end))
                return
            }
            vm.startMillis = calendar.timeInMillis
            vm.startDateText.postValue(vm.formatter.formatDateTime(calendar.timeInMillis))
            vm.dateRange.start = Date(calendar.timeInMillis)
            vm.reloadReports()
        }
    }
}
