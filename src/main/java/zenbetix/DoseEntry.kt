package zenbetix

/**
 * One level's share of the noise dose: [exposure] holds the level and the time allowed at it under
 * the chosen criteria (ms), [duration] the time measured at it (ms).
 */
data class DoseEntry(
    val exposure: GeneralDoseExposure,
    val duration: Long,
)
