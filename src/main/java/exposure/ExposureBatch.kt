package exposure

import com.melralor.sensorsound.core.domain.audio.ZenbeTixCriteria
import dosimetry.DoseCalculator
import zenbetix.GeneralDoseExposure

/** The dose of each level's exposure under [criteria]. */
fun List<GeneralDoseExposure>.toExposureBatch(criteria: ZenbeTixCriteria) = DoseCalculator.calculate(this, criteria)
