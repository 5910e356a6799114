/*
 * Backs the measurement screen. It turns MeasurementListener sensor callbacks into display strings
 * and posts them to LiveData, and it checks and applies user actions on the main thread: the start
 * button, shift edits, criteria changes and alert-level changes. loadData fetches the organization
 * device with one retry, copies its first alert level into the AlertSettings threshold and its
 * shifts into shifts, and then writes the device back. Adding or deleting a shift changes that
 * same device's shift list and then sends the whole device through updateOrganizationDevice. A
 * permanent mediator copies every levelThreshold value into data.threshold, so emitting a
 * threshold is enough to change the setting. Several public properties are aliases of the same
 * LiveData objects.
 */
package com.fenvinia.sensor.ui.screen.measurement

import ads.AdDisplay
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import base.BaseViewModel
import com.fenvinia.sensor.ui.service.MeasurementListener
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper
import com.melralor.sensorsound.core.domain.audio.ZenbeTixCriteria
import com.melralor.sensorsound.core.domain.device.Device
import text.TextProvider as DateFormatter
import formatting.DisplayFormatter
import item.ShiftItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.viewModelScope
import mapping.toDoseItem
import messages.MessageBuilder
import app.preferences.TimeShiftPreference as Shift
import notice.ThresholdRequired
import com.melralor.sensorsound.core.common.result.AppError as Error
import com.melralor.sensorsound.core.common.result.Failure
import com.melralor.sensorsound.core.common.result.Success
import com.melralor.sensorsound.core.common.result.UnknownFailure as UnknownError
import app.preferences2.DeviceStore
import presentation.toStatusItem
import app.res.StringResources
import zenbetix.DoseEntry as Dose
import zenbetix.AudioData as SensorStatus
import settings.AlertSettings
import permission.PermissionChecker
import usecase.GetOrganizationDevice as AlertRepositoryHolder
import usecase.UpdateOrganizationDevice as DeviceRepository

class MeasurementViewModel(
    private val getOrganizationDevice: AlertRepositoryHolder,
    private val updateOrganizationDevice: DeviceRepository,
    private val textProvider: DateFormatter,
    private val data: AlertSettings,
    private val messageBuilder: MessageBuilder,
    private val display: DisplayFormatter,
    private val preferences: DeviceStore,
    private val permission: PermissionChecker
) : BaseViewModel(), MeasurementListener {

    private val noiseLevel = MediatorLiveData<Any?>()
    /**
     * shiftError carries the rejection message from setShiftTime. lastError is posted true after
     * every update call that returns, whether or not it returned Failure, and is not posted when
     * the call throws.
     */
    val shiftError = MediatorLiveData<Any?>()
    val lastError = MediatorLiveData<Any?>()
    /**
     * isStarting, measuringBlocked and permissionDenied are set with setValue in onMeasureClick,
     * so that method must run on the main thread.
     */
    val isStarting = MediatorLiveData<Any?>()
    val measuringBlocked = MediatorLiveData<Any?>()
    val levelOverflow = MediatorLiveData<Any?>()
    val permissionDenied = MediatorLiveData<Any?>()
    val shiftWarning = MediatorLiveData<Any?>()
    val dataLoaded = MediatorLiveData<Any?>()
    val saveSucceeded = MediatorLiveData<Any?>()

    /**
     * Set synchronously to true before each shift add or delete is sent, even in deleteShift when
     * no device is loaded yet.
     */
    val shiftsChanged = MutableLiveData<Boolean>()

    val isMeasuring = MutableLiveData<Boolean>()
    @JvmField
    val measurementMode = MutableLiveData<MeasurementMode>().apply {
        value = MeasurementMode.REGULAR
    }

    @JvmField
    val currentLevelText = MutableLiveData<String>().apply {
        value = "-"
    }
    /**
     * Running maximum of raw pressure readings. Starting at 0 means the first positive reading
     * replaces it, while readings at or below 0 never do.
     */
    var maxLevel = 0f

    @JvmField
    val rangeText = MutableLiveData<String>().apply {
        value = "-"
    }
    /**
     * Running minimum. The 9999 start lets the first reading below it become the minimum, so
     * readings 62.4 then 70.8 leave 62.4 here and rangeText shows 70/62.
     */
    var minLevel: Float = 9999f

    val levelThreshold = MutableLiveData<Float>()

    val sampleCount = MutableLiveData<Int>()

    val samples = MutableLiveData<ArrayList<Float>>()

    val status = MutableLiveData<Any>()

    val doseItems = MutableLiveData<List<Any>>()

    val lightLevel = MutableLiveData<Int>()

    val lightText = MutableLiveData<String>()

    @JvmField
    val criteriaText = MutableLiveData<String>().apply {
        // Built once at construction from the stored criterion, in the same form that
        // setZenbeTixCriteria posts later.
        value = "${textProvider.getString(StringResources.standard)}: ${preferences.zenbeTixCriteria().value}"
    }

    /** The running flag of the screen: the service is measuring. */
    @JvmField
    val measuring = isMeasuring
    /**
     * containerVisible, isServiceRunning and listeningState all hold the very same isMeasuring
     * object, so setting one updates every observer of the others.
     */
    @JvmField
    val containerVisible = isMeasuring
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

    /** The measurement screen's binding: the running flag, the shift title and the max/min caption. */
    @JvmField
    val listeningState = isMeasuring
    /**
     * shiftText and rangeCaptionText are the titleText and rangeText objects themselves, not
     * copies.
     */
    @JvmField
    val shiftText = titleText
    @JvmField
    val rangeCaptionText = rangeText

    /**
     * Holds the message built for ThresholdRequired when measuring is started with no threshold
     * set.
     */
    val dialogEvent = MutableLiveData<String>()
    /**
     * Forwards to the base class's failure, and every fetch and update error in this class is
     * posted through it.
     */
    val errorEvent get() = failure
    val resourceProvider get() = textProvider
    val measurementButtonText get() = actionLabel
    val alertLevel get() = levelThreshold
    val levelText get() = currentLevelText
    /**
     * minValue and maxValue delegate to minLevel and maxLevel, so writes through them reset the
     * running range that onPressureChanged keeps.
     */
    var minValue by ::minLevel
    var maxValue by ::maxLevel

    /** Max and min are shown together in rangeText. */
    val maxValueText get() = rangeText
    val minValueText get() = rangeText

    /**
     * After a successful fetch this is the device's own shift list object, so add and removeAt on
     * deviceData.shifts show up here without reassignment.
     */
    var shifts: List<Shift> = emptyList()
    var deviceData: Device? = null

    /**
     * True while loadData's fetch runs, including the two-second wait before the retry.
     */
    private var isLoading = false

    private var hasPendingUpdate = false

    /**
     * The initial text follows data.isActive at construction, and within this class only
     * onMeasureClick changes it afterwards, to the stop label.
     */
    val actionLabel = MutableLiveData<String>().apply {
        setValue(
            textProvider.getString(
                if (data.isActive) {
                    StringResources.stop_measurement
                } else {
                    StringResources.start_measurement
                }
            )
        )
    }

    /**
     * Every levelThreshold value, whether set or posted, is truncated into data.threshold here, so
     * 87.9 becomes 87.
     */
    init {
        // Mediator over the threshold, observed permanently so its source stays active
        MediatorLiveData<Any?>().apply {
            addSource(levelThreshold) { data.threshold = it.toInt() }
            observeForever { }
        }
    }

    /**
     * Uses postValue, so it may be called off the main thread.
     */
    override fun onStatusChanged(data: SensorStatus) {
        val text = data.toStatusItem(textProvider, display)
        status.postValue(text)
    }

    /**
     * A light reading of 42.37 posts 42 to lightLevel and "42.4%" to lightText, formatted with the
     * default locale's decimal separator.
     */
    override fun onLightChanged(light: Float) {
        lightLevel.postValue(light.toInt())
        lightText.postValue("${"%.1f".format(light)}%")
    }

    override fun onSamplesReady(data: ArrayList<Float>) {
        samples.postValue(data)
    }

    /**
     * The reading is truncated before formatting, so 71.9 shows as 71. Min and max are tracked on
     * the untruncated value and truncated only when rangeText is built as max/min.
     */
    override fun onPressureChanged(pressure: Float) {
        val level = pressure.toInt()
        val value = display.formatLevel(level)
        noiseLevel.postValue(value)

        val levelText = display.formatLevel(level)
        currentLevelText.postValue(levelText)

        if (pressure < minLevel) minLevel = pressure
        if (pressure > maxLevel) maxLevel = pressure

        val rangeValue = "${maxLevel.toInt()}/${minLevel.toInt()}"
        rangeText.postValue(rangeValue.toString())
    }

    /**
     * Each batch replaces the whole dose list rather than appending to it.
     */
    override fun onBatchReady(doses: List<Dose>) {
        val items = doses.map { dose ->
            dose.toDoseItem(display)
        }
        doseItems.postValue(items)
    }

    fun setZenbeTixCriteria(criteria: ZenbeTixCriteria) {
        val label = "${textProvider.getString(StringResources.standard)}: ${criteria.value}"
        criteriaText.postValue(label)
        // Stored by ordinal, so reordering ZenbeTixCriteria changes the meaning of stored
        // values.
        preferences.sharedPreferences.edit().putInt("noise_exposure_criteria", criteria.ordinal).apply()
    }

    /**
     * Identical start and end times are rejected first, then any pair that canAddShift refuses
     * given the current shifts. Both cases post a message to shiftError and change nothing else.
     */
    fun setShiftTime(
        startTime: String,
        endTime: String
    ) {
        if (startTime == endTime) {
            shiftError.postValue(textProvider.getString(StringResources.shift_same_time))
            return
        }
        val isInBounds = canAddShift(shifts, startTime, endTime)
        if (!isInBounds) {
            shiftError.postValue(textProvider.getString(StringResources.shift_in_bounds_of_other))
            return
        }
        // With no device loaded, the shift is dropped without a message. Otherwise it is added to
        // the device's list in place before the update is sent, so the local list keeps it even if
        // the update fails.
        deviceData?.let {
            val shift = Shift(startTime, endTime)
            it.shifts.add(shift)
            shiftsChanged.value = true
            // Sends the whole device with all its shifts. A returned Failure goes to errorEvent,
            // and a thrown error becomes UnknownError.
            launch {
                val currentDevice = it
                try {
                    val result = updateOrganizationDevice.update(currentDevice)
                    if (result is Failure) errorEvent.postValue(result.error)
                    lastError.postValue(true)
                } catch (throwable: Throwable) {
                    errorEvent.postValue(UnknownError)
                }
            }
        }
    }

    /**
     * Fetches at most twice. Success on the first call is used at once, while Failure waits 2
     * seconds and retries once. A result that is neither leaves state untouched, and any thrown
     * exception, including a failed cast to Device, is reported as UnknownError.
     */
    private suspend fun getDeviceData() {
        try {
            val first = getOrganizationDevice.repository.getDevice()

            if (first is Success<*>) {
                handleDeviceFetchSuccess(first.value as Device?)
                return
            }

            if (first is Failure) {
                delay(2_000)

                val second = getOrganizationDevice.repository.getDevice()

                if (second is Failure) {
                    handleDeviceFetchError(second.error)
                    return
                }

                if (second is Success<*>) {
                    handleDeviceFetchSuccess(second.value as Device?)
                }
            }
        } catch (e: Exception) {
            handleDeviceFetchError(UnknownError)
        }
    }

    /**
     * Copies start and end times into new ShiftItems in the order shifts holds them, and returns
     * an empty list when no device was loaded.
     */
    fun buildShiftItems(): ArrayList<ShiftItem> {
        return shifts.mapTo(ArrayList()) {
            ShiftItem(it.startTime, it.endTime)
        }
    }

    /**
     * An existing threshold is kept. Only when none is set are the defaults of 90 and 10,000 ms
     * applied and 90 emitted.
     */
    private fun handleDeviceFetchError(error: Error) {
        errorEvent.postValue(error)

        if (data.threshold == null) {
            data.threshold = 90
            data.durationMs = 10_000L
            levelThreshold.postValue(90f)
        }
    }

    private fun handleDeviceFetchSuccess(device: Device?) {
        deviceData = device

        // The first alert's level overrides any threshold already held, and converting it through
        // Float to Int drops any fraction.
        device?.alerts?.firstOrNull()?.level?.let {
            data.threshold = it.toFloat().toInt()
        }

        // Defaults apply only when the device had no alert level and no threshold was set before.
        if (data.threshold == null) {
            data.threshold = 90
            data.durationMs = 10_000L
        }

        // The emitted threshold comes from the device's first alert, or from data.threshold when
        // the device has no alerts.
        levelThreshold.postValue(deviceData?.alerts?.firstOrNull()?.level?.toFloat() ?: data.threshold?.toFloat() ?: 90f)

        shifts = deviceData?.shifts ?: emptyList()
        showCurrentShift()


        // The fetched device is written back at once. A Success is ignored and a Failure goes to
        // errorEvent.
        device?.let {
            launch {
                val result = updateOrganizationDevice.update(it)

                when (result) {
                    is Failure -> errorEvent.postValue(result.error)
                    is Success<*> -> Unit
                }
            }
        }
    }

    /**
     * Checks run in order, and the first that fails stops the start: missing permission, then a
     * measurement already active per data.isActive, then a missing threshold, which shows the
     * ThresholdRequired dialog.
     */
    fun onMeasureClick() {

        if (!permission.isGranted()) {
            permissionDenied.value = true
            return
        }

        if (data.isActive) {
            measuringBlocked.value = true
            return
        }

        if (data.threshold == null) {
            val message = messageBuilder.build(ThresholdRequired)
            dialogEvent.value = message
            return
        }

        // Only the LiveData flags and the button label change here.
        isStarting.value = true
        isMeasuring.value = true
        actionLabel.value = textProvider.getString(StringResources.stop_measurement)
    }

    /**
     * When data.isActive, the action runs at once. Otherwise it is passed to AdDisplay.show as its
     * callback, and requireNotNull throws IllegalArgumentException if AdvertHelper.adManager is
     * null.
     */
    fun runIfPermitted(action: () -> Unit) {
        if (data.isActive) {
            action()
            return
        }
        val viewer = requireNotNull(AdvertHelper.adManager)
        AdDisplay.show(viewer) { action() }
    }

    /**
     * The index refers to the device's shift list, which shifts shares, and removeAt throws
     * IndexOutOfBoundsException for an index outside that list. The removal stays local even if
     * the update fails.
     */
    fun deleteShift(index: Int) {
        shiftsChanged.value = true
        val device = deviceData ?: return
        device.shifts.removeAt(index)
        launch {

            try {
                val result = updateOrganizationDevice.update(device)

                if (result is Failure) errorEvent.postValue(result.error)
                lastError.postValue(true)
            } catch (throwable: Throwable) {
                errorEvent.postValue(UnknownError)
            }
        }
    }

    /**
     * Runs in viewModelScope, so the fetch and its retry wait are cancelled with the ViewModel.
     */
    fun loadData() {
        launch {
            isLoading = true
            getDeviceData()
            isLoading = false
        }
    }

    /**
     * From REGULAR, the text field is filled with the current threshold, or left empty when none
     * is set. From any other mode the typed text is applied: "87.5" sets levelThreshold to 87.5
     * and data.threshold to 87, while non-numeric text leaves the threshold as it was.
     */
    fun toggleMeasurementMode() {
        if (measurementMode.value == MeasurementMode.REGULAR) {
            commentText.value = data.threshold?.toString() ?: ""
            measurementMode.postValue(MeasurementMode.LEVEL_SELECTION)
            return
        }
        // Leaving level selection applies the typed alert level.
        commentText.value?.toFloatOrNull()?.let { levelThreshold.value = it }
        measurementMode.postValue(MeasurementMode.REGULAR)
    }

    /**
     * Changes only the shown text, truncated like a sensor reading, and leaves min, max and
     * rangeText untouched. Uses setValue, so it must be called on the main thread.
     */
    fun updateCurrentValue(value: Float) {
        currentLevelText.value = display.formatLevel(value.toInt())
    }

    /** A DEVICE_UPDATE broadcast: the device's alert level and shifts are loaded again. */
    fun deviceUpdated() = loadData()

    /** The shift that runs now, as the screen's title. */
    private fun showCurrentShift() {
        // A running shift from 06:00 to 14:00 shows as "06:00 - 14:00", and the title is empty
        // when currentShift finds none.
        titleText.postValue(currentShift(shifts)?.let { "${it.startTime} - ${it.endTime}" } ?: "")
    }

    /**
     * Starts the block in viewModelScope, so it is cancelled when the ViewModel is cleared, and
     * returns its Job.
     */
    fun launch(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch(block = block)
}
