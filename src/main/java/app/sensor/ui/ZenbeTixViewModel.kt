/*
 * Holds the LiveData streams that the screen observes, together with the current criterion and
 * list of dose items. Construction already fills in summaryText, so the summary label is ready
 * before anything observes it.
 */
package app.sensor.ui

import android.content.Context
import androidx.lifecycle.MutableLiveData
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
    /**
     * Each stream starts with no value until something posts to it.
     */
    val levelData = MutableLiveData<Boolean>()
    val peakData = MutableLiveData<Boolean>()
    val summaryData = MutableLiveData<Any>()
    val doseData = MutableLiveData<List<DetailRow>>()
    val statusData = MutableLiveData<List<DoseItem>>()
    val exposureData = MutableLiveData<Int>()
    val limitData = MutableLiveData<String>()
    val summaryText = MutableLiveData<String>()
    val failureData = MutableLiveData<Failure>()

    /**
     * Starts at NIOSH; the init block reads the stored criterion from preferences only to build
     * the summary text.
     */
    var criteria: ZenbeTixCriteria = ZenbeTixCriteria.NIOSH
    var items: List<AudioMeasurementRaportDoseParcelable> = emptyList()

    init {
        // setValue must run on the main thread, so this view model has to be created there; the
        // text reads as "<standard label>: <criterion name>".
        summaryText.value = "${textProvider.getText(StringResources.standard)}: ${preferences.getZenbeTixCriteria().name}"
    }
}
