/*
 * Holds one plotted point: its id, fractional position and icon index.
 */
package com.fenvinia.sensor.ui.chart

import chartmodel.ChartPoint

data class ChartDataPercentage(
    val id: Long,
    val entry: ChartPoint,
    val drawableNumber: Int
)
