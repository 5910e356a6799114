package dose

/** A criteria's exposure threshold: a dB level and the time allowed at it. */
typealias DoseThreshold = zenbetix.DoseMaxExposure

/**
 * level reads dbLevel, so thresholds and samples compare in dB.
 */
val DoseThreshold.level get() = dbLevel

/** A measured stretch: its level (dB) and how long it lasted. */
class DoseSample(val level: Int, val duration: Long)

/** The time measured from [threshold]'s level up to the next threshold. */
class DoseBucket(val threshold: DoseThreshold) {
    /**
     * Accumulated time for this bucket, starting at zero; callers add to it.
     */
    var csec = 0L
}
