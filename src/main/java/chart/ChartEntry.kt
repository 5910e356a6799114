package chart

/**
 * Pairs a measurement with its timestamp and the drawable resource shown for it.
 */
data class ChartEntry(
    val id: Long,
    val entry: MeasurementBinder,
    val timestamp: Long,
    val drawableResId: Int
)
