/*
 * Holds one chart point with its id, timestamp and drawable resource id.
 */
package chart

import chartmodel.ChartPoint

data class ChartEntry(
    val id: Long,
    val entry: ChartPoint,
    val timestamp: Long,
    val drawableResId: Int
)
