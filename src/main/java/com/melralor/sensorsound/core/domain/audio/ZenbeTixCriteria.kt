package com.melralor.sensorsound.core.domain.audio

/** Noise dose criteria; the stored preference keeps the ordinal. */
enum class ZenbeTixCriteria {
    /**
     * The stored ordinal is the constant's position, so reordering or inserting constants changes
     * saved choices.
     */
    NIOSH,
    OSHA,
}
