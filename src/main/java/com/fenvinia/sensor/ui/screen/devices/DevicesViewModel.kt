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
import network.NetworkHandler
import com.melralor.sensorsound.core.domain.device.Device
import com.melralor.sensorsound.core.common.result.AppError
import com.melralor.sensorsound.core.common.result.Failure
import com.melralor.sensorsound.core.common.result.Success
import app.preferences.DeviceAlert
import settings.AlertSettings
import permission.PermissionChecker
import app.preferences2.DeviceStore
import text.TextProvider
import messages.MessageBuilder
import base.BaseViewModel
import app.message.DialogMessage
import app.res.StringResources
import app.res.DrawableRes
import com.melralor.sensorsound.core.data.repository.accounts.AccountsRepository
import com.melralor.sensorsound.core.domain.device.DeviceStatus
import com.melralor.sensorsound.core.domain.message.Message
import com.melralor.sensorsound.core.domain.sensor.Sensor
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import v3.OrganizationDeviceListUI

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
    val networkInfo: NetworkHandler,
    val preferences: DeviceStore,
    val textProvider: TextProvider,
    val messageBuilder: MessageBuilder,
    val permission: PermissionChecker
) : BaseViewModel(), CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext

    val loading = MutableLiveData<Boolean?>()
    val emptyState = MutableLiveData<Boolean>().apply { value = false }
    var devices = emptyList<Device>()
    var deviceStatus = DeviceStatus.INACTIVE
    var selectedDeviceId = -1L
    val deviceItems = MutableLiveData<List<OrganizationDeviceListUI>>()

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
    val statusDisplay = MutableLiveData<OrganizationDeviceListUI?>()
    val refreshItem = MutableLiveData<Int?>()

    // The device whose pairing waits for this install's registration, scanned again on retry.
    var lastScannedDevice: UUID? = null

    /**
     * Sends the stored alert level (90 when none is stored) with the device and keeps the level on success.
     */
    suspend fun checkAlertLevel(device: Device) {
        // The stored level is an Int, sent as a Float; with none stored, 90 is sent.
        val localLevel = data.threshold?.toFloat() ?: 90.0f
        val currentAlert = DeviceAlert(localLevel, null, data.interval, Sensor.SOUND)
        device.alerts = listOf(currentAlert)
        // A failed update leaves the stored level unchanged, though the device keeps the new alert
        // list.
        when (updateOrganizationDevice(device)) {
            is Success<*> -> device.alerts.firstOrNull()?.alertAbove?.let { data.threshold = it.toInt() }
            is Failure -> { /* silent */ }
        }
    }

    /**
     * Ensures the device is registered; attempts registration if not.
     */
    suspend fun checkRegistrationState(): Boolean {
        // Registration is tried only when no id is stored; the result is read again afterwards, so
        // a failed registration returns false.
        if (preferences.trainerToken == null) {
            accountsRepository.registerDevice()
        }
        return preferences.trainerToken != null
    }

    fun onDeviceResult(result: AppError) {
        // The error and its built message go out as two separate events.
        failure.postValue(result)
        val message = messageBuilder.build(result)
        this.message.postValue(dialogMessage(message))
    }

    /** The error dialog showing text. */
    fun dialogMessage(text: String): Message =
        DialogMessage(textProvider.getString(StringResources.error), text, textProvider.getString(StringResources.close))

    fun updateDevices(devices: List<Device>) {
        this.devices = devices
        println("========= DEVICES all " + devices.map { it.name })
        // The empty state follows the raw device list, set before the items are built.
        emptyState.value = devices.isEmpty()
        val list = devices.map { device ->
            val alertLevel = device.alerts.firstOrNull()?.alertAbove?.toInt()?.toString() ?: textProvider.getString(StringResources.none)
            println("=== Current " + preferences.prefs.getLong("current_organization_device_id", -1L) + " || " + device.uuid + " || " + device.id)
            // With no current device stored the default is -1, which is taken to match no device
            // id.
            val currentOrganizationDeviceId = preferences.prefs.getLong("current_organization_device_id", -1L)
            // Exactly this match marks the device as "mine": it gets the prefix and is the only
            // enabled item.
            val isCurrentDevice = currentOrganizationDeviceId == device.id
            OrganizationDeviceListUI(
                id = device.id,
                name = if (isCurrentDevice) "(" + textProvider.getString(StringResources.my) + ") " + device.name else device.name,
                shiftIconResId = if (device.shifts.firstOrNull() != null && device.status == DeviceStatus.ACTIVE) DrawableRes.shift_on else DrawableRes.shift_not_active,
                statusIconResId = if (device.status == DeviceStatus.ACTIVE) DrawableRes.ic_active else DrawableRes.ic_not_active,
                alertLevel = alertLevel,
                sdkVersion = device.sdkVersion?.toInt(),
                enabled = isCurrentDevice
            )
        }
        // Items are published already sorted by name, so item positions differ from the order of
        // devices.
        deviceItems.value = list.sortedWith(compareBy { it.name })
    }

    fun loadData() {
        // Loading is set before the coroutine is launched, so observers see it before any result.
        loading.value = true
        launch { loadDevices() }
    }

    /** Pairs the scanned device with this group, remembering it for a retry. */
    fun scanQr(uuid: UUID) {
        lastScannedDevice = uuid
        loading.value = true
        launch { qrScanResult(uuid) }
    }

    /** Tells every device of the group to reload its settings. */
    fun refreshAllDevices() {
        launch {
            val all = getOrganizationDevices()
            if (all is Success) all.value.forEach { updateDevice(it) }
        }
    }
}
