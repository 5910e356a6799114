package com.fenvinia.sensor.ui.screen.measurement

import ads.AdDisplay
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.fenvinia.sensor.ui.service.MeasurementListener
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper
import com.melralor.sensorsound.core.domain.audio.ZenbeTixCriteria
import com.melralor.sensorsound.core.domain.device.Device
import text.TextProvider
import formatting.DisplayFormatter
import item.ShiftItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import zenbetix.AudioData
import zenbetix.DoseEntry
import mapping.toDoseItem
import messages.MessageBuilder
import app.preferences.TimeShiftPreference
import notice.ThresholdRequired
import com.melralor.sensorsound.core.common.result.AppError
import com.melralor.sensorsound.core.common.result.Failure
import com.melralor.sensorsound.core.common.result.Success
import com.melralor.sensorsound.core.common.result.UnknownFailure
import app.preferences2.DeviceStore
import presentation.toStatusItem
import app.res.StringResources
import settings.AlertSettings
import permission.PermissionChecker
import usecase.GetOrganizationDevice
import usecase.UpdateOrganizationDevice

class MeasurementViewModel(
    private val getOrganizationDevice: GetOrganizationDevice,
    private val updateOrganizationDevice: UpdateOrganizationDevice,
    val resourceProvider: TextProvider,
    private val data: AlertSettings,
    private val messageBuilder: MessageBuilder,
    private val display: DisplayFormatter,
    private val preferences: DeviceStore,
    private val permission: PermissionChecker
) : BaseViewModel(), MeasurementListener {

    private val noiseLevel = MutableLiveData<String>()
    val shiftError = MutableLiveData<String>()
    val lastError = MutableLiveData<Boolean>()
    val isStarting = MutableLiveData<Boolean>()
    val measuringBlocked = MutableLiveData<Boolean>()
    val levelOverflow = MutableLiveData<Boolean>()
    val permissionDenied = MutableLiveData<Boolean>()
    val shiftWarning = MutableLiveData<Boolean>()
    val dataLoaded = MutableLiveData<Boolean>()
    val saveSucceeded = MutableLiveData<Boolean>()
    val dialogEvent = MutableLiveData<String>()

    val shiftsChanged = MutableLiveData<Boolean>()

    /** The running flag of the screen: the service is measuring. */
    @JvmField
    val isMeasuring = MutableLiveData<Boolean>()
    val isServiceRunning get() = isMeasuring
    val isStopped = MutableLiveData<Boolean>()

    /** Set while a report is being sent. */
    val isRunning = MutableLiveData<Boolean>()

    /** Report and criteria requests of the screen's buttons (MeasurementCommand 0 and 1). */
    val reportRequested = MutableLiveData<Boolean>()
    val criteriaRequested = MutableLiveData<Boolean>()

    /** The alert level typed in level selection mode. */
    @JvmField
    val commentText = MutableLiveData<String>()

    /** The running work shift, shown as the title. */
    @JvmField
    val titleText = MutableLiveData<String>()

    @JvmField
    val measurementMode = MutableLiveData<MeasurementMode>().apply {
        j(MeasurementMode.REGULAR)
    }

    @JvmField
    val currentLevelText = MutableLiveData<String>().apply {
        j("-")
    }
    var maxValue = 0f

    @JvmField
    val rangeText = MutableLiveData<String>().apply {
        j("-")
    }
    /**
     * Start high so the first pressure reading becomes the minimum; maxValue starts at 0 for the
     * same reason on the other side.
     */
    var minValue: Float = 9999f

    /** Max and min are shown together in rangeText. */
    val maxValueText get() = rangeText
    val minValueText get() = rangeText

    val levelThreshold = MutableLiveData<Float>()
    val alertLevel get() = levelThreshold

    val sampleCount = MutableLiveData<Int>()

    val samples = MutableLiveData<ArrayList<Float>>()

    val status = MutableLiveData<Any>()

    val doseItems = MutableLiveData<List<Any>>()

    val lightLevel = MutableLiveData<Int>()

    val lightText = MutableLiveData<String>()

    @JvmField
    val criteriaText = MutableLiveData<String>().apply {
        j("${resourceProvider.getString(StringResources.standard)}: ${preferences.getZenbeTixCriteria().name}")
    }

    var shifts: List<TimeShiftPreference> = emptyList()
    var deviceData: Device? = null

    private var isLoading = false

    private var hasPendingUpdate = false

    val measurementButtonText = MutableLiveData<String>().apply {
        j(
            resourceProvider.getString(
                if (data.isActive) {
                    StringResources.stop_measurement
                } else {
                    StringResources.start_measurement
                }
            )
        )
    }

    init {
        // Mediator over the threshold, observed permanently so its source stays active
        MediatorLiveData<Int>().apply {
            // Each threshold value posted here is truncated into data.threshold, so 90.7 is stored
            // as 90.
            addSource(levelThreshold) { data.threshold = it.toInt() }
            observeForever { }
        }
    }

    override fun onStatusChanged(data: AudioData) {
        val text = data.toStatusItem(resourceProvider, display)
        status.postValue(text)
    }

    override fun onLightChanged(light: Float) {
        lightLevel.postValue(light.toInt())
        // One decimal place with a percent sign, for example 42.36 becomes "42.4%".
        lightText.postValue("${"%.1f".format(light)}%")
    }

    override fun onSamplesReady(data: ArrayList<Float>) {
        samples.postValue(data)
    }

    override fun onPressureChanged(pressure: Float) {
        val level = pressure.toInt()
        val value = display.formatLevel(level)
        noiseLevel.postValue(value)

        val levelText = display.formatLevel(level)
        currentLevelText.postValue(levelText)

        // Extremes are kept for the life of this view model and are never reset when a new
        // measurement starts.
        if (pressure < minValue) minValue = pressure
        if (pressure > maxValue) maxValue = pressure

        // Maximum comes first, then minimum, each truncated: readings 52.8 and 71.3 give "71/52".
        val rangeValue = "${maxValue.toInt()}/${minValue.toInt()}"
        rangeText.postValue(rangeValue.toString())
    }

    override fun onBatchReady(doses: List<DoseEntry>) {
        val items = doses.map { dose ->
            dose.toDoseItem(display)
        }
        doseItems.postValue(items)
    }

    fun setZenbeTixCriteria(criteria: ZenbeTixCriteria) {
        val label = "${resourceProvider.getString(StringResources.standard)}: ${criteria.name}"
        criteriaText.postValue(label)
        // Stored by ordinal, so reordering ZenbeTixCriteria changes the meaning of stored
        // values.
        preferences.prefs.edit().putInt("noise_exposure_criteria", criteria.ordinal).apply()
    }

    fun setShiftTime(
        startTime: String,
        endTime: String
    ) {
        if (startTime == endTime) {
            shiftError.postValue(resourceProvider.getString(StringResources.shift_same_time))
            return
        }
        // Rejects a shift whose times fall within an existing one; identical start and end are
        // rejected before this check.
        val isInBounds = canAddShift(shifts, startTime, endTime)
        if (!isInBounds) {
            shiftError.postValue(resourceProvider.getString(StringResources.shift_in_bounds_of_other))
            return
        }
        deviceData?.let {
            val shift = TimeShiftPreference(startTime, endTime)
            // The shift is added to the local device list before the update is sent, so it stays
            // even if the update fails.
            it.shifts.add(shift)
            shiftsChanged.setValue(true)
            viewModelScope.launch {
                val currentDevice = it
                try {
                    val result = updateOrganizationDevice(currentDevice)
                    if (result is Failure) failure.postValue(result.error)
                    // Set after any result that did not throw, including a Failure.
                    lastError.postValue(true)
                } catch (throwable: Throwable) {
                    failure.postValue(UnknownFailure)
                }
            }
        }
    }

    private suspend fun getDeviceData() {
        try {
            val first = getOrganizationDevice()

            if (first is Success) {
                handleDeviceFetchSuccess(first.value)
                return
            }

            if (first is Failure) {
                // One retry after a fixed two-second pause; a Failure on the first call is never
                // reported directly.
                delay(2_000)

                val second = getOrganizationDevice()

                if (second is Failure) {
                    handleDeviceFetchError(second.error)
                    return
                }

                if (second is Success) {
                    // A second failure reports the first retry's error; success on retry takes the
                    // same path as a first-try success.
                    handleDeviceFetchSuccess(second.value)
                }
            }
        } catch (e: Exception) {
            handleDeviceFetchError(UnknownFailure)
        }
    }

    fun buildShiftItems(): ArrayList<ShiftItem> {
        return shifts.mapTo(ArrayList()) {
            ShiftItem(it.from, it.to)
        }
    }

    private fun handleDeviceFetchError(error: AppError) {
        failure.postValue(error)

        // Defaults are applied only when no threshold was set before, so a failed fetch never
        // overrides an existing value.
        if (data.threshold == null) {
            data.threshold = 90
            data.interval = 10_000L
            levelThreshold.postValue(90f)
        }
    }

    private fun handleDeviceFetchSuccess(device: Device?) {
        deviceData = device

        device?.alerts?.firstOrNull()?.alertAbove?.let {
            data.threshold = it.toFloat().toInt()
        }

        if (data.threshold == null) {
            data.threshold = 90
            data.interval = 10_000L
        }

        // The emitted threshold comes from the device's first alert, not from data.threshold, so a
        // prior threshold without device alerts still shows as 90.
        levelThreshold.postValue(deviceData?.alerts?.firstOrNull()?.alertAbove?.toFloat() ?: 90f)

        shifts = deviceData?.shifts ?: emptyList()
        showCurrentShift()

        // A device with pendingSync set is not pushed back; otherwise it is sent again after every
        // successful load.
        if (deviceData?.pendingSync != null) return

        device?.let {
            viewModelScope.launch {
                val result = updateOrganizationDevice(it)

                when (result) {
                    is Failure -> failure.postValue(result.error)
                    is Success -> Unit
                }
            }
        }
    }

    /**
     * Checks run in order: permission, then an active measurement, then a missing threshold; only
     * when all pass is the start signalled.
     */
    fun onMeasureClick() {

        if (!permission.isGranted()) {
            permissionDenied.setValue(true)
            return
        }

        if (data.isActive) {
            measuringBlocked.setValue(true)
            return
        }

        if (data.threshold == null) {
            val message = messageBuilder.build(ThresholdRequired)
            dialogEvent.setValue(message)
            return
        }

        isStarting.setValue(true)
        isMeasuring.setValue(true)
        measurementButtonText.setValue(resourceProvider.getString(StringResources.stop_measurement))
    }

    /**
     * When a measurement is active the action runs at once; otherwise it runs from the ad
     * callback, and a null viewer throws.
     */
    fun runIfPermitted(action: () -> Unit) {
        if (data.isActive) {
            action()
            return
        }
        val viewer = requireNotNull(AdvertHelper.viewer)
        AdDisplay.show(viewer) { action() }
    }

    fun deleteShift(index: Int) {
        // Signalled before the null check, so observers are notified even when no device is
        // loaded.
        shiftsChanged.setValue(true)
        val device = deviceData ?: return
        // Throws if index is outside the device's shift list.
        device.shifts.removeAt(index)
        viewModelScope.launch {

            try {
                val result = updateOrganizationDevice(device)

                if (result is Failure) failure.postValue(result.error)
                lastError.postValue(true)
            } catch (throwable: Throwable) {
                failure.postValue(UnknownFailure)
            }
        }
    }

    fun loadData() {
        viewModelScope.launch {
            isLoading = true
            getDeviceData()
            isLoading = false
        }
    }

    fun toggleMeasurementMode() {
        // Any mode other than REGULAR, including no value yet, switches back to REGULAR.
        if (measurementMode.getValue() == MeasurementMode.REGULAR) {
            commentText.setValue(data.threshold?.toString())
            measurementMode.postValue(MeasurementMode.LEVEL_SELECTION)
            return
        }
        // Leaving level selection applies the typed alert level.
        commentText.getValue()?.toFloatOrNull()?.let { levelThreshold.setValue(it) }
        measurementMode.postValue(MeasurementMode.REGULAR)
    }

    fun updateCurrentValue(value: Float) {
        currentLevelText.setValue(display.formatLevel(value.toInt()))
    }

    /** A DEVICE_UPDATE broadcast: the device's alert level and shifts are loaded again. */
    fun deviceUpdated() = loadData()

    /** The shift that runs now, as the screen's title. */
    private fun showCurrentShift() {
        titleText.postValue(currentShift(shifts)?.let { "${it.from} - ${it.to}" } ?: "")
    }
}
