package com.fenvinia.sensor.ui.screen.history

import java.util.Date

/** Filters applied to the history requests; null means not filtered. */
class HistoryFilters {
    var startDate: Date? = null
    var endDate: Date? = null
    var deviceId: Long? = null
    var accountId: Long? = null
    var start: Date?
        get() = startDate
        set(value) { startDate = value }
    var end: Date?
        get() = endDate
        set(value) { endDate = value }
}
