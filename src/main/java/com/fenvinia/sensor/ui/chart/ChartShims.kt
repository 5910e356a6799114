package com.fenvinia.sensor.ui.chart

import chart.ChartEntry

// The chart code reads a chart entry's point and marker, and a placed point's point and marker,
// under these names.

typealias ChartItem = ChartDataPercentage

internal val ChartEntry.value get() = entry
internal val ChartEntry.marker get() = drawableResId
internal val ChartDataPercentage.point get() = entry
internal val ChartDataPercentage.marker get() = drawableNumber

/** The chart's value range: its highest and lowest value. */
typealias ChartStats = HighestLowestMiddle

/** Midnight of today, local time, in ms. */
internal fun util.DateUtils.dayStartMillis(): Long =
    com.fenvinia.sensor.ui.screen.history.startOfDay(java.util.Date()).time
