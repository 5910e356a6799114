package app.sensor.ui

import android.content.Context
import androidx.lifecycle.MutableLiveData as I_2
import app.format.DateFormatter
import app.format.DisplayFormatter
import app.prefs.DeviceStore
import app.res.StringResources
import base.BaseViewModel
import com.fenvinia.sensor.ui.model.history.AudioMeasurementRaportDoseParcelable
import com.melralor.sensorsound.core.domain.base.Failure
import details.DetailRow
import mapping.DoseItem
import com.melralor.sensorsound.core.domain.audio.ZenbeTixCriteria

class ZenbeTixViewModel(
    val display: DisplayFormatter,
    val textProvider: DateFormatter,
    val preferences: DeviceStore,
    val context: Context
) : BaseViewModel()  {
    val levelData = H_2<Boolean>(1)
    val peakData = H_2<Boolean>(1)
    val summaryData = I_2<Any>()
    val doseData = I_2<List<DetailRow>>()
    val statusData = I_2<List<DoseItem>>()
    val exposureData = I_2<Int>()
    val limitData = I_2<String>()
    val summaryText = I_2<String>()
    val failureData = I_2<Failure>()

    /**
     * NIOSH is used until a caller assigns another criteria.
     */
    var criteria: ZenbeTixCriteria = ZenbeTixCriteria.NIOSH
    var items: List<AudioMeasurementRaportDoseParcelable> = emptyList()

    init {
        // Seeded once at construction with the standard label and the stored noise standard, in
        // the form "<label>: <value>".
        summaryText.j("${textProvider.getText(StringResources.standard)}: ${preferences.getZenbeTixCriteria().name}")
    }
}

/** A view model event (kind 1). */
internal fun <T> H_2(kind: Int) = I_2<T>()

/** setValue. */
internal fun <T> I_2<T>.j(value: T) = setValue(value)
