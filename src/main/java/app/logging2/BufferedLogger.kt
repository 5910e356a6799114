/*
 * Sends each message both to Android's Log and to an in-memory buffer that keeps only the latest
 * 200 formatted lines. Each level method replaces newlines with spaces and adds a level marker.
 * appendLine then adds the time and tag and stores the line under the lock.
 */
package app.logging2

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BufferedLogger {

    val lock = Any()
    /**
     * Once the buffer holds 200 lines, the oldest is dropped before each add, so its size never
     * exceeds 200.
     */
    val buffer = ArrayDeque<String>(200)

    val timestampFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    companion object {
        // instance is created on first use; logger wraps it in a Lazy that is already initialised.
        val instance by lazy { BufferedLogger() }

        val logger: Lazy<BufferedLogger>
            get() = lazyOf(instance)
    }

    fun debug(tag: String, message: String) {
        val line = "[D] ${message.replace("\n", " ")}"
        appendLine(tag, line)
        Log.d(tag, line)
    }

    fun info(tag: String, message: String) {
        val line = "[I] ${message.replace("\n", " ")}"
        appendLine(tag, line)
        Log.i(tag, line)
    }

    fun log(tag: String, message: String) = debug(tag, message)

    fun warn(tag: String, message: String) {
        val line = "[W] ${message.replace("\n", " ")}"
        appendLine(tag, line)
        Log.w(tag, line)
    }

    fun w(tag: String, message: String) = warn(tag, message)

    fun error(tag: String, message: String) {
        val line = "[E] ${message.replace("\n", " ")}"
        appendLine(tag, line)
        Log.e(tag, line)
    }

    fun appendLine(tag: String, text: String) {
        val timestamp = timestampFormat.format(Date())

        // Pads the timestamp to 23 characters and pads or cuts the tag to exactly 20. Only the
        // first 300 characters of the text are kept.
        val formatted =
            "%-23s %-20.20s %s".format(
                timestamp,
                tag,
                text.take(300)
            )

        synchronized(lock) {
            if (buffer.size >= 200) {
                buffer.removeFirst()
            }
            buffer.addLast(formatted)
        }
    }
}
