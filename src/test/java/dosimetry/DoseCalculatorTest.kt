/*
 * Checks the allowed exposure times DoseCalculator gives under the NIOSH and OSHA criteria. The
 * allowed time is 8 hours at the criterion level (85 for NIOSH, 90 for OSHA) and halves for each
 * exchange-rate step above it. For each exposure, calculate returns the allowed time in
 * exposure.exposureTime and the measured time in duration.
 */
package dosimetry

import com.melralor.sensorsound.core.domain.audio.ZenbeTixCriteria
import org.junit.Assert.assertEquals
import org.junit.Test
import zenbetix.GeneralDoseExposure
import java.util.concurrent.TimeUnit

class DoseCalculatorTest {

    private val hour = TimeUnit.HOURS.toMillis(1)

    @Test
    fun eightHoursAtTheCriterionLevelAllowFullDose() {
        val niosh = DoseCalculator.calculate(listOf(GeneralDoseExposure(85, 4 * hour)), ZenbeTixCriteria.NIOSH).single()
        assertEquals(8 * hour, niosh.exposure.exposureTime)
        assertEquals(4 * hour, niosh.duration)
        assertEquals(8 * hour, DoseCalculator.allowedTime(90, ZenbeTixCriteria.OSHA))
    }

    @Test
    fun exchangeRateHalvesTheAllowedTime() {
        // NIOSH halves every 3 dB, OSHA every 5 dB; table levels take the table's rounded times.
        assertEquals(4 * hour, DoseCalculator.allowedTime(88, ZenbeTixCriteria.NIOSH))
        // 109 is 24 dB, or 8 steps, above 85: 8 h / 256 = 112.5 s, which the table gives as 112 s.
        assertEquals(TimeUnit.SECONDS.toMillis(112), DoseCalculator.allowedTime(109, ZenbeTixCriteria.NIOSH))
        assertEquals(4 * hour, DoseCalculator.allowedTime(95, ZenbeTixCriteria.OSHA))
        // Levels between the table's entries follow the same rule.
        assertEquals((8 * hour / Math.pow(2.0, 1 / 3.0)).toLong(), DoseCalculator.allowedTime(86, ZenbeTixCriteria.NIOSH))
        // Below the criterion the time doubles: 80 is 10 dB, or 2 OSHA steps, under 90, giving 32
        // h.
        assertEquals(32 * hour, DoseCalculator.allowedTime(80, ZenbeTixCriteria.OSHA))
    }
}
