package chartmodel

/** A chart point: x is the time in seconds, y the level. */
data class ChartPoint(val x: Double, val y: Double)
