package formats

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** ISO-8601 UTC texts as the backend sends and takes them. */
object DateFormats {
    private fun format() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    fun toIsoString(date: Date): String = format().format(date)

    fun parseIso(text: String): Date = format().parse(text)!!
}
