package app.time

import java.time.Instant

/** A point in time. */
class Timestamp(val instant: Instant) {
    /**
     * Truncates below a millisecond; throws ArithmeticException when the millis overflow a long.
     */
    fun toEpochMillis(): Long = instant.toEpochMilli()
}
