/*
 * Holds the devices screen's state in LiveData fields that the fragment observes, and runs its
 * device work in coroutines. updateDevices turns the raw device list into name-sorted display
 * items and marks as enabled the one whose id matches the stored current device id. Most actions
 * first set loading to true and then launch a suspend function that does the work. Several getters
 * are second names for event fields, so code that sets one name reaches observers of the other.
 */
package com.fenvinia.sensor.ui.screen.devices

import usecase.ChangeOrganizationDeviceStatus
import usecase.GetAllApiDevices
import usecase.GetApiDevice
import usecase.GetOrganizationDevice
import usecase.GetOrganizationDevices
import usecase.ModifyApiDevice
import usecase.SynchronizeDevice
import usecase.UpdateDevice
import usecase.UpdateOrganizationDevice
import network.NetworkInfo
import model.Device
import result.Error
import result.Failure
import result.Success
import alert.DeviceAlert
import common.AlertSettings
import common.Permission
import prefs.DevicePreferences
import text.TextProvider
import messages.MessageBuilder
import viewmodel.BaseViewModel
import app.message.DialogMessage
import app.res.StringResources
import app.res.DrawableRes
import com.melralor.sensorsound.core.domain.message.Message
import util.Utils
import devicemodel.OrganizationDeviceItem
import com.melralor.sensorsound.core.data.repository.accounts.AccountsRepository
import com.melralor.sensorsound.core.domain.device.DeviceStatus
import com.melralor.sensorsound.core.domain.sensor.Sensor
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.UUID
import kotlin.coroutines.CoroutineContext

// ViewModel for DevicesFragment
class DevicesViewModel(
    val data: AlertSettings,
    val accountsRepository: AccountsRepository,
    val getOrganizationDevice: GetOrganizationDevice,
    getAllApiDevices: GetAllApiDevices,
    val synchronizeDevice: SynchronizeDevice,
    val getOrganizationDevices: GetOrganizationDevices,
    val getApiDevice: GetApiDevice,
    val modifyApiDevice: ModifyApiDevice,
    val updateOrganizationDevice: UpdateOrganizationDevice,
    val updateDevice: UpdateDevice,
    val changeOrganizationDeviceStatus: ChangeOrganizationDeviceStatus,
    val networkInfo: NetworkInfo,
    val preferences: DevicePreferences,
    private val textProvider: TextProvider,
    val messageBuilder: MessageBuilder,
    val permission: Permission
) : BaseViewModel(), CoroutineScope {
    /**
     * Because the context is viewModelScope's, every launch in this class is cancelled when the
     * ViewModel is cleared.
     */
    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext

    val loading = MutableLiveData<Boolean?>()
    /**
     * Starting at false keeps the empty view hidden until the first updateDevices call.
     */
    val emptyState = MutableLiveData<Boolean>().apply { value = false }
    /**
     * Kept in the order received, while deviceItems is sorted by name, so a list position only
     * finds a device through its item's id.
     */
    var devices = emptyList<Device>()
    /**
     * Set by deviceChangeStatus to the device's status before the change is requested; -1 in
     * selectedDeviceId means no device has been chosen yet.
     */
    var deviceStatus = DeviceStatus.INACTIVE
    var selectedDeviceId = -1L
    val deviceItems = MutableLiveData<List<OrganizationDeviceItem>>()

    // Events
    val deviceDeleted = MutableLiveData<String?>()
    val selectedDevice = MutableLiveData<Device?>()
    val deviceUpdated = MutableLiveData<Device?>()
    val organizationDeviceUpdated = MutableLiveData<Boolean>()
    val deviceStatusChanged = MutableLiveData<Boolean?>()
    val devicesSynchronized = MutableLiveData<Boolean?>()
    val needsLocationSetting = MutableLiveData<Boolean>()
    val needsPermission = MutableLiveData<Boolean>()
    val noInternet = MutableLiveData<Boolean?>()
    val notRegistered = MutableLiveData<Boolean?>()
    val message = MutableLiveData<Message?>()
    val statusDisplay = MutableLiveData<OrganizationDeviceItem?>()
    val refreshItem = MutableLiveData<Int?>()

    // The same events under the names the loading code sets them by
    val networkError get() = noInternet
    val registrationRequired get() = notRegistered
    val selectedDeviceItem get() = statusDisplay
    val errorEvent get() = failure
    val messageEvent get() = message

    // The title of the alert level dialog.
    val alertLevelPreference = javax.inject.Provider { textProvider.getString(StringResources.alert_level) }

    // The device whose pairing waits for this install's registration, scanned again on retry.
    var lastScannedDevice: UUID? = null

    /**
     * Sends the stored alert level (90 when none is stored) with the device and keeps the level on success.
     */
    suspend fun checkAlertLevel(device: Device) {
        // With no stored level this gives 90.0; a stored 75 gives 75.0.
        val localLevel = data.alertLevel?.toFloat() ?: 90.0f
        val currentAlert = DeviceAlert(localLevel, null, data.alertDuration, Sensor.SOUND)
        // The single sound alert replaces all earlier alerts on the device object before the
        // update runs, and it stays there whatever the result.
        device.alerts = listOf(currentAlert)
        when (updateOrganizationDevice.repository.update(device)) {
            is Success<*> -> device.alerts.firstOrNull()?.level?.let { data.alertLevel = it.toInt() }
            is Failure -> { /* silent */ }
        }
    }

    /**
     * Ensures the device is registered; attempts registration if not.
     */
    suspend fun checkRegistrationState(): Boolean {
        // Registration is tried only when no id is stored; the result is read from preferences
        // again, so it is false when registration stored no id.
        if (preferences.getRegistrationId() == null) {
            accountsRepository.registerDevice()
        }
        return preferences.getRegistrationId() != null
    }

    fun onDeviceResult(result: Error) {
        // postValue delivers later from any thread, while the message is set with value, which
        // must happen on the main thread.
        errorEvent.postValue(result)
        val message = messageBuilder.build(result)
        messageEvent.value = dialogMessage(message)
    }

    fun updateDevices(devices: List<Device>) {
        this.devices = devices
        println("========= DEVICES all " + devices.map { it.name })
        emptyState.value = devices.isEmpty()
        // A first alert level of 85.6 is shown as "85"; a device with no alerts shows the "none"
        // text.
        val list = devices.map { device ->
            val alertLevel = device.alerts.firstOrNull()?.level?.toInt()?.toString() ?: textProvider.getString(StringResources.none)
            println("=== Current " + preferences.sharedPreferences.getLong("current_organization_device_id", -1L) + " || " + device.uuid + " || " + device.id)
            val currentOrganizationDeviceId = preferences.sharedPreferences.getLong("current_organization_device_id", -1L)
            // The default of -1 matches no device, so when nothing is stored, no item is enabled.
            val isCurrentDevice = currentOrganizationDeviceId == device.id
            OrganizationDeviceItem(
                id = device.id,
                name = if (isCurrentDevice) Utils.concat("(", textProvider.getString(StringResources.my), ") ", device.name) else device.name,
                shiftIconResId = if (device.shifts.firstOrNull() != null && device.status == DeviceStatus.ACTIVE) DrawableRes.shift_on else DrawableRes.shift_not_active,
                statusIconResId = if (device.status == DeviceStatus.ACTIVE) DrawableRes.ic_active else DrawableRes.ic_not_active,
                alertLevel = alertLevel,
                sdkVersion = device.sdkVersion?.toInt(),
                enabled = isCurrentDevice
            )
        }
        // The sort uses the displayed name, so the current device sorts by its "(" prefix, which
        // comes before digits and letters; the comparison is case-sensitive.
        deviceItems.value = list.sortedWith(compareBy { it.name })
    }

    fun loadData() {
        loading.value = true
        launch { loadDataAsync(this) }
    }

    /** The error dialog showing text. */
    fun dialogMessage(text: String): Message =
        DialogMessage(textProvider.getString(StringResources.error), text, textProvider.getString(StringResources.close))

    /** Pairs the scanned device with this group, remembering it for a retry. */
    fun scanQr(uuid: UUID) {
        // The uuid is stored before the launch so that a retry can scan it again.
        lastScannedDevice = uuid
        loading.value = true
        launch { qrScanResult(uuid) }
    }

    /** Asks the device of item to start (active) or stop measuring. */
    fun deviceChangeStatus(item: OrganizationDeviceItem, active: Boolean) {
        // An item whose id matches no device returns without changing loading or any event.
        val device = devices.firstOrNull { it.id == item.id } ?: return
        deviceStatus = device.status
        selectedDeviceId = device.id
        launch { setDeviceStatus(device, active) }
    }

    /** Saves level as the device's only alert, keeping its interval (one minute when none). */
    fun saveAlertItem(device: Device, level: Int) {
        // Only the first alert's interval is kept; with no alerts the interval is 60000 ms.
        val interval = device.alerts.firstOrNull()?.interval ?: java.util.concurrent.TimeUnit.MINUTES.toMillis(1)
        device.alerts = listOf(DeviceAlert(level.toFloat(), null, interval, Sensor.SOUND))
        loading.value = true
        launch { updateAlertLevel(device) }
    }

    /** Tells every device of the group to reload its settings. */
    fun refreshAllDevices() {
        // Loading is not set here and a failed fetch is ignored; the devices are updated in list
        // order within one coroutine.
        launch {
            val all = getOrganizationDevices()
            if (all is Success) all.value.forEach { updateDevice(it) }
        }
    }
}
