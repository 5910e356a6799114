package app.audio.report

/** A value (a level in dB) with the time spent at it in milliseconds. */
data class ValueWithTime(val value: Int, val time: Long)
