package formatting

import android.content.Context
import android.text.format.DateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/** Formats levels, times, dates and durations the way the screens show them. */
class DisplayFormatter(private val context: Context) {

    /** A duration in milliseconds as m:ss, or h:mm:ss from one hour on. */
    fun format(millis: Long): String = formatDuration(millis)

    /** A level or chart value with one decimal. */
    fun format(value: Number?): String = String.format(Locale.getDefault(), "%.1f", value?.toDouble() ?: 0.0)

    /**
     * Uses the default locale, so the decimal separator follows the device, as in 72,4 in some
     * locales.
     */
    fun formatLevel(level: Number): String = String.format(Locale.getDefault(), "%.1f dB(A)", level.toDouble())

    /** A moment (epoch milliseconds) as the device's time of day. */
    fun formatTime(millis: Long): String = DateFormat.getTimeFormat(context).format(Date(millis))

    /** A moment (epoch milliseconds) as the device's date. */
    fun formatDate(millis: Long): String = DateFormat.getDateFormat(context).format(Date(millis))

    /** A moment (epoch milliseconds) as the device's date and time of day. */
    fun formatDateTime(millis: Long): String = "${formatDate(millis)} ${formatTime(millis)}"

    /**
     * Example: 3,725,000 ms gives 1:02:05 and 125,000 ms gives 2:05. Hours do not wrap, so
     * 90,000,000 ms gives 25:00:00.
     */
    fun formatDuration(millis: Long): String {
        val hours = TimeUnit.MILLISECONDS.toHours(millis)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60
        // Locale.US keeps the duration digits and separators fixed, unlike levels.
        return if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        else String.format(Locale.US, "%d:%02d", minutes, seconds)
    }

    /** A usage share in percent. */
    fun formatUsage(percent: Int): String = "$percent %"
}
