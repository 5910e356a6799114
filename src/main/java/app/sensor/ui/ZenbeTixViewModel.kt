package app.sensor.ui

import android.content.Context
import androidx.lifecycle.H_2
import androidx.lifecycle.I_2
import app.format.DateFormatter
import app.format.DisplayFormatter
import app.prefs.DeviceStore
import app.res.StringResources
import app.ui.base.BaseViewModel
import com.melralor.sensorsound.core.domain.audio.ZenbeTixCriteria

class ZenbeTixViewModel(
    val display: DisplayFormatter,
    val textProvider: DateFormatter,
    val preferences: DeviceStore,
    val context: Context
) : BaseViewModel()  {
    val levelData = H_2<String>(1)
    val peakData = H_2<String>(1)
    val summaryData = I_2<Any>()
    val doseData = I_2<String>()
    val statusData = I_2<String>()
    val exposureData = I_2<String>()
    val limitData = I_2<String>()
    val summaryText = I_2<String>()

    /**
     * NIOSH is used until a caller assigns another criteria.
     */
    var criteria: ZenbeTixCriteria = ZenbeTixCriteria.NIOSH
    var items: Any = emptyList<Any>()

    init {
        // Seeded once at construction with the standard label and the stored noise standard, in
        // the form "<label>: <value>".
        summaryText.j("${textProvider.getText(StringResources.standard)}: ${preferences.noiseStandard().value}")
    }
}
