package mapping

import formatting.DisplayFormatter
import zenbetix.DoseEntry

/** A dosimeter row: the level, the time measured at it, the time allowed and its share in percent. */
data class DoseItem(val level: String, val time: String, val allowedTime: String, val percent: String)

/**
 * The percent is duration times 100 over the allowed time, so 30 of 120 gives 25. A zero allowed
 * time gives Infinity or NaN.
 */
fun DoseEntry.toDoseItem(display: DisplayFormatter): DoseItem = DoseItem(
    "${exposure.dbLevel} dB",
    display.formatDuration(duration),
    display.formatDuration(exposure.exposureTime),
    display.format(duration * 100.0 / exposure.exposureTime) + "%",
)
