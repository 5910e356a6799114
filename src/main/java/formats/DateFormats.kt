package formats

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** ISO-8601 UTC texts as the backend sends and takes them. */
object DateFormats {
    /**
     * A new formatter on every call, so threads never share a SimpleDateFormat.
     */
    private fun format(pattern: String = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") = SimpleDateFormat(pattern, Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    fun toIsoString(date: Date): String = format().format(date)

    /** Any number of fraction digits (or none) is read as a fraction of a second. */
    fun parseIso(text: String): Date {
        // Reads only the whole-seconds part, without the fraction or Z, as UTC.
        val seconds = format("yyyy-MM-dd'T'HH:mm:ss").parse(text.substringBefore('.').removeSuffix("Z"))!!
        val fraction = text.substringAfter('.', "").removeSuffix("Z")
        // The fraction is padded and cut to milliseconds: ".5Z" gives 500, ".123456Z" gives 123,
        // and no fraction gives 0.
        return Date(seconds.time + (fraction + "000").take(3).toLong())
    }
}
