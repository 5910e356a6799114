package com.fenvinia.sensor.ui.screen.settings

import androidx.lifecycle.H_2
import androidx.lifecycle.I_2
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
    getOrganization: GetOrganization,
    val updateOrganization: UpdateOrganization,
    val getOrganizationDevices: DeviceRepositoryHolder,
    val getOrganizationDevice: AlertRepositoryHolder,
    val updateOrganizationDevice: DeviceRepository,
    getUserOrganization: GetUserOrganization,
    deleteOrganization: DeleteOrganization,
    val data: AlertSettings,
    val messageBuilder: MessageBuilder,
    val preferences: DeviceStore,
    val display: DisplayFormatter,
    val textProvider: TextProvider
) : BaseViewModel() {

    var organization: Organization? = null
    var device: Device? = null

    val shiftError = H_2<String>(1)
    private val deviceError = H_2<String>(1)
    val organizationStatus = H_2<String>(1)
    val deviceStatus = H_2<String>(1)
    val userStatus = H_2<String>(1)
    val accessStatus = H_2<String>(1)

    val deviceList = I_2<List<Device>?>()
    val organizationName = I_2<String?>()
    val thresholdText = I_2<String?>()
    val durationText = I_2<String?>()
    val loading = I_2<Boolean>()
    val saving = I_2<Boolean>()
    val deviceName = I_2<String?>()
    val syncing = I_2<Boolean>()
    private val pendingChanges = I_2<Boolean>()
    private val latestReading = I_2<Device?>()
    val accessLevel = UserAccess.ADMIN
    var shiftTimes: List<String> = emptyList()

    /**
     * On success the fetched device list is bound locally and never stored or published; only a
     * failure reaches the UI, through errorEvent.
     */
    suspend fun fetchAdminData() {
        when (val devicesResult = getOrganizationDevices.repository.getDevices()) {
            is Failure -> errorEvent.k(devicesResult.error)
            is Success -> {
                val devices = devicesResult.data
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
                    thresholdText.j("${threshold.toFloat().toInt()} ${textProvider.getString(StringResources.unit_db)}")
                }
                // A missing threshold or duration leaves that text unchanged; "none" is written
                // only when there is no organization or no alert at all.
                alert.duration?.let {
                    durationText.j(display.format(it.toLong()).toString())
                }
                // The early return keeps the two "none" assignments below from overwriting values
                // just set.
                return
            }
        }
        thresholdText.j(textProvider.getString(StringResources.none))
        durationText.j(textProvider.getString(StringResources.none))
    }

    fun loadData() {
        // Loading is raised before the coroutine launches, so it is already showing when the load
        // begins.
        loading.j(true)
        launch(block = loadDataAction(this))
    }
}
