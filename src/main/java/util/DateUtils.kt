package util

import formats.DateFormats
import java.util.Date

/** Backend date texts (ISO-8601, UTC). */
object DateUtils {
    /**
     * Output is UTC whatever the device's time zone.
     */
    fun format(date: Date): String = DateFormats.toIsoString(date)
}
