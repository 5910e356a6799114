package dosimetry

import com.melralor.sensorsound.core.domain.audio.ZenbeTixCriteria
import zenbetix.DoseEntry
import zenbetix.DoseMaxExposure
import zenbetix.GeneralDoseExposure
import kotlin.math.pow

/** Noise dose per level against the NIOSH or OSHA exposure limits (DoseMaxExposure tables). */
object DoseCalculator {

    /**
     * Pairs each measured level (dbLevel, time at it in ms) with the time allowed at that level.
     * A level in the table takes the table's time; any other level halves the first entry's time
     * for every exchange rate (3 dB NIOSH, 5 dB OSHA) above it.
     */
    @JvmStatic
    fun calculate(levels: List<GeneralDoseExposure>, criteria: ZenbeTixCriteria): List<DoseEntry> =
        levels.map { DoseEntry(GeneralDoseExposure(it.dbLevel, allowedTime(it.dbLevel, criteria)), it.exposureTime) }

    @JvmStatic
    fun allowedTime(dbLevel: Int, criteria: ZenbeTixCriteria): Long {
        // Any criteria other than OSHA uses the NIOSH limits.
        val limits = if (criteria == ZenbeTixCriteria.OSHA) DoseMaxExposure.oshaLimits else DoseMaxExposure.nioshLimits
        limits.firstOrNull { it.dbLevel == dbLevel }?.let { return it.maxTime }
        // The exchange rate is the step between the first two rows, so a table needs at least two
        // entries.
        val exchangeRate = (limits[1].dbLevel - limits[0].dbLevel).toDouble()
        // Example: first row at level L with time T and a step of 3 dB; L+6 gives T/4 and L-3
        // gives 2T. The result is truncated to whole units.
        return (limits[0].maxTime / 2.0.pow((dbLevel - limits[0].dbLevel) / exchangeRate)).toLong()
    }
}
