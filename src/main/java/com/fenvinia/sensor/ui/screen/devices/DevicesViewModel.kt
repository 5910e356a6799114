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
import message.MessageBuilder
import viewmodel.BaseViewModel
import app.util2.MultiComparator
import app.res.StringResources
import app.res.DrawableRes
import util.Utils
import devicemodel.OrganizationDeviceItem
import com.melralor.sensorsound.core.data.repository.accounts.AccountsRepository
import com.melralor.sensorsound.core.domain.device.DeviceStatus
import com.melralor.sensorsound.core.domain.sensor.Sensor
import androidx.lifecycle.H_2
import androidx.lifecycle.I_2
import kotlinx.coroutines.launch

// ViewModel for DevicesFragment
class DevicesViewModel(
    private val data: AlertSettings,
    private val accountsRepository: AccountsRepository,
    private val getOrganizationDevice: GetOrganizationDevice,
    getAllApiDevices: GetAllApiDevices,
    private val synchronizeDevice: SynchronizeDevice,
    private val getOrganizationDevices: GetOrganizationDevices,
    private val getApiDevice: GetApiDevice,
    private val modifyApiDevice: ModifyApiDevice,
    private val updateOrganizationDevice: UpdateOrganizationDevice,
    private val updateDevice: UpdateDevice,
    private val changeOrganizationDeviceStatus: ChangeOrganizationDeviceStatus,
    private val networkInfo: NetworkInfo,
    private val preferences: DevicePreferences,
    private val textProvider: TextProvider,
    val messageBuilder: MessageBuilder,
    val permission: Permission
) : BaseViewModel() {
    val loading = I_2<Boolean?>()
    val emptyState = I_2<Boolean>().apply { j(false) }
    var devices = emptyList<Device>()
    private var deviceStatus = DeviceStatus.INACTIVE
    private var selectedDeviceId = -1L
    val deviceItems = I_2<List<OrganizationDeviceItem>>()

    // Events
    val deviceDeleted = H_2<Boolean?>(1)
    val selectedDevice = H_2<Device?>(1)
    val deviceUpdated = H_2<Device?>(1)
    val organizationDeviceUpdated = H_2<Boolean>(1)
    val deviceStatusChanged = H_2<Boolean?>(1)
    val devicesSynchronized = H_2<Boolean?>(1)
    val needsLocationSetting = H_2<Boolean>(1)
    val needsPermission = H_2<Boolean>(1)

    /**
     * Sends the stored alert level (90 when none is stored) with the device and keeps the level on success.
     */
    private suspend fun checkAlertLevel(device: Device) {
        // The stored level is an Int, sent as a Float; with none stored, 90 is sent.
        val localLevel = data.alertLevel?.toFloat() ?: 90.0f
        val currentAlert = DeviceAlert(localLevel, null, data.alertDuration, Sensor.SOUND)
        device.alerts = listOf(currentAlert)
        // A failed update leaves the stored level unchanged, though the device keeps the new alert
        // list.
        when (updateOrganizationDevice.repository.update(device)) {
            is Success<*> -> device.alerts.firstOrNull()?.level?.let { data.alertLevel = it.toInt() }
            is Failure -> { /* silent */ }
        }
    }

    /**
     * Ensures the device is registered; attempts registration if not.
     */
    suspend fun checkRegistrationState(): Boolean {
        // Registration is tried only when no id is stored; the result is read again afterwards, so
        // a failed registration returns false.
        if (preferences.getRegistrationId() == null) {
            accountsRepository.registerDevice()
        }
        return preferences.getRegistrationId() != null
    }

    fun onDeviceResult(result: Error) {
        // The error and its built message go out as two separate events.
        errorEvent.k(result)
        val message = messageBuilder.build(result)
        messageEvent.j(message)
    }

    fun updateDevices(devices: List<Device>) {
        this.devices = devices
        println("========= DEVICES all " + devices.map { it.name })
        // The empty state follows the raw device list, set before the items are built.
        emptyState.j(devices.isEmpty())
        val list = devices.map { device ->
            val alertLevel = device.alerts.firstOrNull()?.level?.toInt()?.toString() ?: textProvider.getString(StringResources.none)
            println("=== Current " + preferences.sharedPreferences.getLong("current_organization_device_id", -1L) + " || " + device.location + " || " + device.id)
            // With no current device stored the default is -1, which is taken to match no device
            // id.
            val currentOrganizationDeviceId = preferences.sharedPreferences.getLong("current_organization_device_id", -1L)
            // Exactly this match marks the device as "mine": it gets the prefix and is the only
            // enabled item.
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
        // Items are published already sorted, so item positions differ from the order of devices.
        deviceItems.j(list.sortedWith(MultiComparator(kind = 15)))
    }

    fun loadData() {
        // Loading is set before the coroutine is launched, so observers see it before any result.
        loading.j(true)
        launch { loadDataAsync(this) }
    }
}
