package com.fenvinia.sensor.ui.chart

import chart.ChartEntry

// The chart code reads a chart entry's point and marker, and a placed point's point and marker,
// under these names.

typealias ChartItem = ChartDataPercentage

internal val ChartEntry.value get() = entry
internal val ChartEntry.marker get() = drawableResId
internal val ChartDataPercentage.point get() = entry
internal val ChartDataPercentage.marker get() = drawableNumber
