package dosimetry

import curve.table.AudioAnalyzer
import curve.table.CallRateLimiter

/**
 * Main-thread task of the exposure tracker (kind 11): moves the queued window levels into the
 * per-level exposure times, publishes the dose, and runs again every second while posted.
 */
class ExposureTask(private val owner: CallRateLimiter, private val kind: Int) : Runnable {

    override fun run() {
        // Copies and clears under the lock, so levels queued meanwhile wait for the next run.
        val levels = synchronized(owner.samples) {
            val copy = ArrayList(owner.samples)
            owner.samples.clear()
            copy
        }
        for (level in levels) {
            // Each queued level stands for one 200 ms window; levels under 80 dB add no dose and
            // levels over 135 dB count at 135.
            val db = (level as Float).toInt().coerceAtMost(135)
            // A level with no matching row adds nothing.
            owner.callTimestamps.firstOrNull { it.dbLevel == db }?.let { it.exposureTime += AudioAnalyzer.WINDOW_MS }
        }
        owner.publishExposure()
        // Reposts itself every second and stops only when removed from the handler.
        owner.handler.postDelayed(this, 1000L)
    }
}
