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
    /**
     * Month is zero based, as Calendar expects. Seconds and milliseconds stay at their current
     * values.
     */
    override fun onTimeSet(view: TimePicker?, hour: Int, minute: Int) {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, day)
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        
        if (mode == 0) {
            val vm = fragment.historyViewModel
            // An end earlier than the set start is refused with a message and nothing is changed;
            // equal times pass.
            if (vm.selectedStartDate != null && calendar.timeInMillis < vm.selectedStartDate!!) {
                vm.quickMessage.postValue(vm.resources.getString(StringResources.failure_end_date_before_end))
                return
            }
            // The end, its text and the filter are set together before reports reload, so all
            // three show the same moment.
            vm.selectedEndDate = calendar.timeInMillis
            vm.endDate.postValue(vm.formatter.formatDateTime(calendar.timeInMillis))
            vm.filters.endDate = Date(calendar.timeInMillis)
            vm.reloadReports()
        } else {
            val vm = fragment.historyViewModel
            // A start later than the set end is refused; with no end yet any start is taken.
            if (vm.selectedEndDate != null && calendar.timeInMillis > vm.selectedEndDate!!) {
                vm.quickMessage.postValue(vm.resources.getString(StringResources.failure_start_date_after_end))
                return
            }
            vm.selectedStartDate = calendar.timeInMillis
            vm.startDate.postValue(vm.formatter.formatDateTime(calendar.timeInMillis))
            vm.filters.startDate = Date(calendar.timeInMillis)
            vm.reloadReports()
        }
    }
}
