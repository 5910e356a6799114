package com.fenvinia.sensor.ui.screen.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import alertmodel.duration
import alertmodel.threshold
import app.preferences.TimeShiftPreference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import base.BaseViewModel
import com.melralor.sensorsound.core.domain.account.UserAccess
import data.AlertSettings
import deviceusecases.AlertRepositoryHolder
import deviceusecases.DeviceRepository
import deviceusecases.DeviceRepositoryHolder
import deviceusecases.GetApiDevice
import deviceusecases.ModifyApiDevice
import devices.Device
import kotlinx.coroutines.launch
import messages.MessageBuilder
import organizations.Organization
import organizationusecases.DeleteOrganization
import organizationusecases.GetOrganization
import organizationusecases.GetUserOrganization
import organizationusecases.UpdateOrganization
import preferences.DeviceStore
import app.res.StringResources
import results.Failure
import results.Success
import text.DisplayFormatter
import text.TextProvider

class SettingsViewModel(
    val getApiDevice: GetApiDevice,
    val modifyApiDevice: ModifyApiDevice,
    val getOrganization: GetOrganization,
    val updateOrganization: UpdateOrganization,
    val getOrganizationDevices: DeviceRepositoryHolder,
    val getOrganizationDevice: AlertRepositoryHolder,
    val updateOrganizationDevice: DeviceRepository,
    getUserOrganization: GetUserOrganization,
    private val deleteOrganization: DeleteOrganization,
    val data: AlertSettings,
    val messageBuilder: MessageBuilder,
    val preferences: DeviceStore,
    val display: DisplayFormatter,
    val textProvider: TextProvider
) : BaseViewModel(), CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext

    var organization: Organization? = null
    var device: Device? = null

    val shiftError = MutableLiveData<String>()
    private val deviceError = MutableLiveData<String>()
    val organizationStatus = MutableLiveData<Boolean>()
    val deviceStatus = MutableLiveData<Int>()
    val userStatus = MutableLiveData<String>()
    val accessStatus = MutableLiveData<String?>()

    val deviceList = MutableLiveData<List<Device>?>()
    val organizationName = MutableLiveData<String?>()
    val thresholdText = MutableLiveData<String?>()
    val durationText = MutableLiveData<String?>()
    val loading = MutableLiveData<Boolean>()
    val saving = MutableLiveData<Boolean>()
    val deviceName = MutableLiveData<String?>()
    val syncing = MutableLiveData<Boolean>()
    var pendingChanges: Device? by this::device
    val latestReading: Organization? get() = organization
    val accessLevel = UserAccess.ADMIN
    var shiftTimes: List<TimeShiftPreference> = emptyList()

    // The loaded device's name, e-mail address and e-mail switch, and its alert level and interval texts.
    val deviceNameInput = MutableLiveData<String?>()
    val sensorDeviceStatus = MutableLiveData<String?>()
    val sendEmail = MutableLiveData<Boolean>()
    val subTextErrorData = MutableLiveData<String?>()
    val unselectedSubTextData = MutableLiveData<String?>()

    /** A device alert level saved on the server. */
    val alertLevel = MutableLiveData<Int>()

    /** The shared alert settings the measurement reads; the loaded device alert is copied into them. */
    val dataRepository: AlertSettings get() = data

    /** The stored preferences of this install (the calibration value). */
    val appPreferences: DeviceStore get() = preferences

    val shiftTimesList: List<TimeShiftPreference> get() = shiftTimes

    val errorEvent get() = failure

    /** Renames this install's device on the server; without a loaded device the change is dropped. */
    fun setDeviceName(name: String) {
        device?.let { device ->
            device.name = name
            loading.value = true
            launch { changeDeviceName(device, name) }
        }
    }

    /** Saves the e-mail address the alerts go to; an empty address is saved as none. */
    fun addEmail(email: String) {
        val emailToSet = email.takeIf { it.isNotEmpty() }
        device?.let { device ->
            device.email = emailToSet
            loading.value = true
            launch { setEmailNotifications(device, emailToSet) }
        }
    }

    /** Turns the e-mail alerts of this install's device on or off. */
    fun receiveEmailNotification(send: Boolean) {
        device?.let { device ->
            device.sendEmail = send
            loading.value = true
            launch { setSendEmailNotifications(device, send) }
        }
    }

    /**
     * On success the fetched device list is published through deviceList; a failure reaches the
     * UI through errorEvent.
     */
    suspend fun fetchAdminData() {
        when (val devicesResult = getOrganizationDevices.repository.getDevices()) {
            is Failure -> errorEvent.postValue(devicesResult.error)
            is Success -> {
                val devices = devicesResult.data
                deviceList.value = devices
            }
        }
    }

    // Shows the first alert's threshold and duration, or "none" when there is no alert.
    fun applyReading(reading: Organization?) {
        // The organization is stored even when null, so a null reading clears the previous one.
        organization = reading
        if (reading != null) {
            val alert = reading.alerts.firstOrNull()
            if (alert != null) {
                alert.threshold?.let { threshold ->
                    thresholdText.value = "${threshold.toFloat().toInt()} ${textProvider.getString(StringResources.unit_db)}"
                }
                // A missing threshold or duration leaves that text unchanged; "none" is written
                // only when there is no organization or no alert at all.
                alert.duration?.let {
                    durationText.value = display.format(it.toLong()).toString()
                }
                // The early return keeps the two "none" assignments below from overwriting values
                // just set.
                return
            }
        }
        thresholdText.value = textProvider.getString(StringResources.none)
        durationText.value = textProvider.getString(StringResources.none)
    }

    /** Deletes the current organization on the server; once it is gone, the measurement stops. */
    fun deleteOrganization() {
        loading.value = true
        launch {
            when (val result = deleteOrganization.invoke(preferences.currentOrganizationId)) {
                is Failure -> errorEvent.postValue(result.error)
                is Success -> organizationStatus.value = true
            }
            loading.value = false
        }
    }

    fun loadData() {
        // Loading is raised before the coroutine launches, so it is already showing when the load
        // begins.
        loading.value = true
        launch(block = loadDataAction(this))
    }
}
