/*
 * Loads and holds the history screen's three paged lists for one day: alerts, reports and device
 * statuses. loadData first fetches the organization's devices for the device filter and the row
 * names, then refresh clears each list's records and loads page 1. Later pages are appended
 * through the loadNext methods. Each load runs in viewModelScope, replaces that list's previous
 * job and publishes to LiveData for the views and to StateFlows for the Compose chart and day bar.
 * Changing the day or the device filter reloads all three lists, and renderAlerts also filters
 * alerts by the legend's on and off switches.
 */
package com.fenvinia.sensor.ui.screen.history

import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.audio.report.Raport
import app.devicedata.ChartLegendNavigator
import app.devicedata.ChartLegendUI
import app.devicedata.HistoryActivityListUI
import app.devicedata.HistoryActivityMapper
import app.devicedata.HistoryAlertItem
import app.devicedata.HistoryRaportListUI
import app.devicedata.ReportMapper
import app.di.AlertsRepositoryHolder
import app.filters.FilterItem
import app.preferences2.DeviceStore
import app.res.StringResources
import base.BaseViewModel
import chart.ChartEntry
import chartmodel.ChartPoint
import com.melralor.sensorsound.core.common.result.Failure
import com.melralor.sensorsound.core.common.result.PremiumError
import com.melralor.sensorsound.core.common.result.Success
import com.melralor.sensorsound.core.data.repository.raports.RaportsRepository
import com.melralor.sensorsound.core.domain.alert.ActivityRecord
import com.melralor.sensorsound.core.domain.base.Page
import com.melralor.sensorsound.core.domain.device.Device
import com.melralor.sensorsound.core.domain.device.DeviceSignalHistory
import com.melralor.sensorsound.core.domain.message.Message
import formats.DateFormats
import formatting.DisplayFormatter
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import messages.MessageBuilder
import repository.AlertDao
import settings.AlertSettings
import text.TextProvider
import usecase.GetOrganizationDevices
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * History of the chosen day: alerts (list and chart, with a legend per device), reports and device
 * statuses, each loaded page by page, filtered by device; reports also by a date range.
 */
class HistoryViewModel(
    val alertsRepositoryHolder: AlertsRepositoryHolder,
    val raportsRepository: RaportsRepository,
    val alertDao: AlertDao,
    val getOrganizationDevices: GetOrganizationDevices,
    val formatter: DisplayFormatter,
    val messageBuilder: MessageBuilder,
    val dateFormatter: TextProvider,
    val deviceStore: DeviceStore,
    val context: Context,
    val alertSettings: AlertSettings,
) : BaseViewModel() {

    /** Paging state of one list: the last loaded page, how many there are, and the next one's link. */
    data class HistoryPage(val currentPage: Int, val pageCount: Int, val next: String?)

    /**
     * Read from the given context on each access.
     */
    val resources: Resources get() = context.resources

    val alerts = MutableLiveData<List<HistoryAlertItem>>()
    val chartAlerts = MutableLiveData<List<ChartEntry>>()
    val chartLegend = MutableLiveData<List<ChartLegendUI>>()
    val chartLegendRefresh = MutableLiveData<Boolean>()
    val reports = MutableLiveData<List<HistoryRaportListUI>>()
    val statuses = MutableLiveData<List<HistoryActivityListUI>>()
    val deviceFilters = MutableLiveData<List<FilterItem>>()
    val accountFilters = MutableLiveData<List<FilterItem>>()
    val quickMessage = MutableLiveData<String>()
    val message = MutableLiveData<Message>()
    val clearSpinners = MutableLiveData<Boolean>()
    val stopAlertsRefresh = MutableLiveData<Boolean>()
    val stopReportsRefresh = MutableLiveData<Boolean>()
    val stopStatusesRefresh = MutableLiveData<Boolean>()
    val loading = MutableLiveData<Boolean>()
    /**
     * Only ever set to false here, once each load returns.
     */
    val isLoading = MutableLiveData(false)

    // Read by the screen's binding.
    val showEmptyAlerts = MutableLiveData(false)
    val showEmptyReports = MutableLiveData(false)
    val showFilters = MutableLiveData(true)
    val dataLoading = MutableLiveData(false)
    val apiEmpty = MutableLiveData(false)
    val apiError = MutableLiveData(false)
    /**
     * Starts with the placeholder texts from the text provider until a date is picked.
     */
    val startDate = MutableLiveData(dateFormatter.getString(StringResources.start_date))
    val endDate = MutableLiveData(dateFormatter.getString(StringResources.end_date))
    val tab = MutableLiveData(HistoryItem.ALERTS)
    val filtersCleared = MutableLiveData<Boolean>()
    var selectedStartDate: Long? = null
    var selectedEndDate: Long? = null
    /**
     * Shared by all three loads: deviceId narrows every list, while startDate and endDate apply
     * only to reports.
     */
    val filters = HistoryFilters()
    /** The report date range as the time pickers set it: the filters' start and end. */
    val dateRange get() = filters
    var startMillis: Long?
        get() = selectedStartDate
        set(value) { selectedStartDate = value }
    var endMillis: Long?
        get() = selectedEndDate
        set(value) { selectedEndDate = value }
    val startDateText get() = startDate
    val endDateText get() = endDate
    val errorMessage get() = quickMessage
    /**
     * Position 0 is "all devices" with a null id, followed by the devices in the order
     * getOrganizationDevices returned them. onDeviceSelected indexes into this list.
     */
    val deviceItems = ArrayList<FilterItem>()
    val accountItems = ArrayList<FilterItem>()
    val deviceItemsData = MutableLiveData<List<FilterItem>>()
    val accountItemsData = MutableLiveData<List<FilterItem>>()

    // Collected by the Compose day bar and chart.
    val dayTitle = MutableStateFlow("")
    /**
     * Holds the same entries as chartAlerts, for Compose collectors.
     */
    val chartData = MutableStateFlow<List<ChartEntry>>(emptyList())
    /** Id of the alert picked in the list or on the chart. */
    val selectedDate = MutableStateFlow<Long?>(null)

    /** Start of the shown day. */
    var day: Date = startOfDay(Date())
    var devices: List<Device> = emptyList()
    /**
     * Null until the first page of that list loads. The screen passes it back to the matching
     * loadNext method to get the following page.
     */
    var alertsPage: HistoryPage? = null
    var reportsPage: HistoryPage? = null
    var statusesPage: HistoryPage? = null
    /**
     * Every loaded alert of the current day and device across pages. renderAlerts rebuilds all
     * rows and the chart from it.
     */
    val alertRecords = ArrayList<ActivityRecord>()
    /** The loaded reports, in the order of [reports]. */
    val raports = ArrayList<Raport>()
    val statusRecords = ArrayList<DeviceSignalHistory>()

    /** The load in flight of each list: a new load replaces it, so no two append to one list. */
    private var alertsLoad: Job? = null
    private var reportsLoad: Job? = null
    private var statusesLoad: Job? = null

    /** First load: the organization's devices (names and filters), then the three lists. */
    fun loadData() {
        // Set before the coroutine starts so that the day bar shows the date at once.
        dayTitle.value = formatter.formatDate(day.time)
        viewModelScope.launch {
            loading.value = true
            val result = getOrganizationDevices()
            // On failure the device list and filters keep their previous values, which are empty
            // on the first load, and refresh still runs below.
            if (result is Success) {
                devices = result.value
                deviceItems.clear()
                deviceItems.add(FilterItem(null, dateFormatter.getString(StringResources.all_devices)))
                devices.forEach { deviceItems.add(FilterItem(it.id, it.name)) }
                deviceItemsData.value = deviceItems
                deviceFilters.value = deviceItems
            }
            loading.value = false
            // Runs after the devices are known so that rows and the legend can name their devices.
            refresh()
        }
    }

    /** Reloads all three lists from their first page (also on a device update broadcast). */
    fun refresh() {
        reload()
        reloadReports()
        refreshStatuses()
    }

    /** Reloads the alerts of the shown day. */
    fun reload() {
        // Cleared before loading page 1 because every load appends to the records.
        alertRecords.clear()
        loadAlerts(1)
    }

    fun reloadReports() {
        raports.clear()
        loadReports(1)
    }

    fun refreshReports() = reloadReports()

    fun refreshStatuses() {
        statusRecords.clear()
        loadStatuses(1)
    }

    /**
     * Page numbers are 1-based, so after page 2 this asks for page 3.
     */
    fun loadNextAlerts(page: HistoryPage) = loadAlerts(page.currentPage + 1)

    fun loadNextRaports(page: HistoryPage) = loadReports(page.currentPage + 1)

    fun loadNextStatuses(page: HistoryPage) = loadStatuses(page.currentPage + 1)

    fun onPreviousDay() = onDate(Date(day.time - TimeUnit.DAYS.toMillis(1)))

    /**
     * Adds 26 hours rather than 24. From a midnight followed by a 25-hour day, 24 hours would end
     * at 23:00 of the same day, while 26 hours lands in the next day, which onDate rounds down to
     * its midnight.
     */
    fun onNextDay() = onDate(Date(day.time + TimeUnit.DAYS.toMillis(1) + TimeUnit.HOURS.toMillis(2)))

    fun onDateChange(date: Date) = onDate(date)

    /** Shows the day holding [date]. */
    fun onDate(date: Date) {
        // Rounding down to midnight keeps day, dayEnd and the query bounds aligned whatever time
        // of day date holds.
        day = startOfDay(date)
        dayTitle.value = formatter.formatDate(day.time)
        // Clears the picked alert, because its id belongs to the old day's list.
        selectedDate.value = null
        refresh()
    }

    /** Position 0 of the device filter is "all devices". */
    fun onDeviceSelected(position: Int) {
        // A position out of range gives null, which is the same as "all devices".
        val deviceId = deviceItems.getOrNull(position)?.id
        // Picking the current filter again does not reload.
        if (deviceId == filters.deviceId) return
        filters.deviceId = deviceId
        refresh()
    }

    /**
     * Last millisecond of the shown day, day + 86,400,000 - 1, so the range is inclusive and stops
     * before the next midnight.
     */
    private fun dayEnd(): Date = Date(day.time + TimeUnit.DAYS.toMillis(1) - 1)

    private fun organizationId(): Long = deviceStore.currentOrganizationId

    /**
     * Turns a repository page into paging state, using the number of records loaded so far to
     * decide whether a next link is still worth keeping.
     */
    private fun <T> toPage(page: Page<T>, loaded: Int): HistoryPage {
        // The page count follows from the item count and the size of the first page.
        val pageCount = if (page.items.isEmpty()) page.page else ((page.count + PAGE_SIZE - 1) / PAGE_SIZE)
        // Example: a count of 45 gives (45 + 19) / 20 = 3 pages. maxOf keeps the count at least
        // the current page, and next is dropped once 45 of 45 are loaded.
        return HistoryPage(page.page, maxOf(pageCount, page.page), page.next.takeIf { loaded < page.count })
    }

    private fun loadAlerts(page: Int) {
        // Cancelling the older job stops a stale page from appending after a reload has cleared
        // the records.
        alertsLoad?.cancel()
        alertsLoad = viewModelScope.launch {
            // Only the first page shows the loading state; later pages load without it.
            dataLoading.value = page == 1
            // The day's end goes before its start, in the same bound order as the report and
            // status queries.
            val result = alertsRepositoryHolder.alertsRepository.get(
                organizationId(), filters.deviceId, DateFormats.toIsoString(dayEnd()),
                DateFormats.toIsoString(day), page, PAGE_SIZE
            )
            dataLoading.value = false
            isLoading.value = false
            // Set on success and failure alike so that the refresh indicator stops either way.
            stopAlertsRefresh.value = true
            when (result) {
                is Success -> {
                    apiError.value = false
                    alertRecords.addAll(result.value.items)
                    // alertRecords.size is the total across all pages, which lets toPage tell
                    // whether more remain.
                    alertsPage = toPage(result.value, alertRecords.size)
                    renderAlerts()
                }
                is Failure -> {
                    // Alerts need a subscription; the locked state offers the purchase.
                    apiError.value = result.error == PremiumError
                    if (result.error != PremiumError) quickMessage.value = messageBuilder.build(result.error)
                }
            }
        }
    }

    /** Builds the alert rows, the legend (one marker per device) and the chart of visible devices. */
    fun renderAlerts() {
        // The old legend carries each device's on or off state across rebuilds.
        val previousLegend = chartLegend.value.orEmpty()
        val legend = ChartLegendNavigator.buildLegendItems(ArrayList(alertRecords), devices)
        // A device new to the legend starts switched on.
        legend.forEach { item -> item.isOn = previousLegend.firstOrNull { it.deviceId == item.deviceId }?.isOn ?: true }
        chartLegend.value = legend
        // An alert whose device has no legend item counts as shown, because the lookup gives null
        // rather than false.
        val shown = alertRecords.filter { alert -> legend.firstOrNull { it.deviceId == alert.deviceId }?.isOn != false }
        alerts.value = shown.map { alert ->
            HistoryAlertItem(
                id = alert.id,
                device = devices.firstOrNull { it.id == alert.deviceId }?.name ?: "-",
                date = formatter.formatTime(alert.timestamp),
                domainDate = DateFormats.toIsoString(Date(alert.timestamp)),
                value = formatter.formatLevel(alert.volume),
                isSelected = alert.id == selectedDate.value,
            )
        }
        // The x value is in seconds, so a timestamp of 90,500 ms becomes 90.5. The y value is the
        // alert's volume.
        val entries = shown.map { alert ->
            ChartEntry(
                id = alert.id,
                entry = ChartPoint(alert.timestamp / 1000.0, alert.volume.toDouble()),
                timestamp = alert.timestamp,
                drawableResId = legend.first { it.deviceId == alert.deviceId }.icoResId,
            )
        }
        // chartAlerts and chartData get the same list, one for LiveData observers and one for
        // Compose.
        chartAlerts.value = entries
        chartData.value = entries
        // Also true when the legend hides every device, so switching all devices off shows the
        // empty state.
        showEmptyAlerts.value = shown.isEmpty()
    }

    private fun loadReports(page: Int) {
        reportsLoad?.cancel()
        reportsLoad = viewModelScope.launch {
            // The picked date range, else the shown day.
            val timeAfter = filters.startDate ?: day
            val timeBefore = filters.endDate ?: dayEnd()
            val result = raportsRepository.get(
                organizationId(), filters.deviceId, DateFormats.toIsoString(timeBefore),
                DateFormats.toIsoString(timeAfter), page, PAGE_SIZE
            )
            isLoading.value = false
            stopReportsRefresh.value = true
            when (result) {
                is Success -> {
                    raports.addAll(result.value.items)
                    reportsPage = toPage(result.value, raports.size)
                    // Every loaded report is mapped again on each page, which keeps reports and
                    // raports index-aligned.
                    reports.value = raports.map { ReportMapper.toReportItem(it, formatter, devices) }
                    showEmptyReports.value = raports.isEmpty()
                }
                is Failure -> quickMessage.value = messageBuilder.build(result.error)
            }
        }
    }

    private fun loadStatuses(page: Int) {
        statusesLoad?.cancel()
        statusesLoad = viewModelScope.launch {
            // Statuses use only the shown day; the picked date range does not apply to them.
            val result = alertDao.getStatusesHistory(
                organizationId(), filters.deviceId, DateFormats.toIsoString(dayEnd()),
                DateFormats.toIsoString(day), page, PAGE_SIZE
            )
            isLoading.value = false
            stopStatusesRefresh.value = true
            when (result) {
                is Success -> {
                    statusRecords.addAll(result.value.items)
                    statusesPage = toPage(result.value, statusRecords.size)
                    statuses.value = statusRecords.map { HistoryActivityMapper.toActivityItem(it, formatter, devices) }
                }
                is Failure -> quickMessage.value = messageBuilder.build(result.error)
            }
        }
    }

    companion object {
        /**
         * Items requested per page by all three lists, and the divisor toPage uses for the page
         * count.
         */
        const val PAGE_SIZE = 20
    }
}
