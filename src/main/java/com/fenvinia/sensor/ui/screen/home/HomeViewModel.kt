/*
 * Loads this install's organization device, publishes its name, and copies its id, organization
 * membership and first alert's limits into stored preferences and alert settings. fetchData is the
 * entry point, and every call runs that shared load. While a stored flag is unset, fetchData then
 * fetches the device again, and if its name parses as a UUID, renames both the organization device
 * and the API device to the phone model. Fetch failures go to handleResult, which publishes the
 * error. For NoOrganization it also clears the stored ids and signals a reset; for Unregistered it
 * raises the isUnregistered flag.
 */
package com.fenvinia.sensor.ui.screen.home

import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import app.preferences2.DeviceStore
import com.melralor.sensorsound.core.domain.account.UserAccess
import com.melralor.sensorsound.core.common.result.AppError
import com.melralor.sensorsound.core.common.result.Failure
import com.melralor.sensorsound.core.common.result.NoOrganization
import com.melralor.sensorsound.core.common.result.Success
import com.melralor.sensorsound.core.common.result.Unregistered
import kotlinx.coroutines.launch
import settings.AlertSettings
import usecase.GetApiDevice
import usecase.GetOrganizationDevice
import usecase.GetOrganizations
import usecase.GetUserOrganizations
import usecase.ModifyApiDevice
import usecase.UpdateOrganizationDevice
import java.util.UUID

class HomeViewModel(
    private val data: AlertSettings,
    private val getOrganizations: GetOrganizations,
    getUserOrganizations: GetUserOrganizations,
    private val getOrganizationDevice: GetOrganizationDevice,
    private val updateOrganizationDevice: UpdateOrganizationDevice,
    private val getApiDevice: GetApiDevice,
    private val modifyApiDevice: ModifyApiDevice,
    val preferences: DeviceStore
) : BaseViewModel() {
    /**
     * Set to true only by handleResult, after NoOrganization has cleared the stored ids.
     */
    val deviceResetEvent: MutableLiveData<Boolean> = MutableLiveData()
    val deviceName: MutableLiveData<String> = MutableLiveData()
    @JvmField
    val errorEvent = MutableLiveData<Boolean>()
    val statusEvent = MutableLiveData<UserAccess>()
    val isLoading = MutableLiveData<Boolean>()
    val isUnregistered = MutableLiveData<Boolean>()

    /**
     * Gives both flags a defined false value before any fetch; postValue hands them to observers
     * later on the main thread.
     */
    init {
        isLoading.postValue(false)
        isUnregistered.postValue(false)
    }

    /**
     * Shared by both branches of fetchData. On Failure no preference or setting is written, and
     * the error goes to handleResult.
     */
    private suspend fun continueFetchData() {
        when (val response = getOrganizationDevice()) {
            is Success -> {
                val device = response.result
                deviceName.postValue(device.name)
                preferences.setCurrentOrganizationDeviceId(device.id)
                // The users and settings screens read the organization and this install's membership.
                (getOrganizations.repository.getAll() as? Success)?.result?.firstOrNull()?.let {
                    // Reached only when getAll returns Success with at least one organization;
                    // only the first organization's id is stored.
                    preferences.prefs.edit().putLong("current_active_organization", it.id)
                        .putLong("user_organization_id", device.userOrganization).apply()
                }
                // Only the first alert is read, and each limit is copied only when it is non-null;
                // alertAbove 72.9 becomes threshold 72, because Float.toInt truncates.
                device.alerts.firstOrNull()?.let { alert ->
                    alert.alertAbove?.let { data.threshold = it.toFloat().toInt() }
                    alert.alertMinInterval?.let { data.interval = it.toLong() }
                }
            }

            is Failure -> handleResult(response.error)
        }
    }


    fun fetchData() {
        viewModelScope.launch {
            val sharedPreferences = preferences
            // A missing key reads as false, so the rename check runs until this flag is stored as
            // true.
            val isFirstDeviceUpdate = sharedPreferences.prefs.getBoolean("was_first_device_name_update", false)

            if (isFirstDeviceUpdate) {
                continueFetchData()
            } else {
                continueFetchData()

                // A second request for the device; the rename decision below depends on its name.
                when (val response = getOrganizationDevice()) {
                    is Success -> {
                        val device = response.result
                        println("======== check name " + device.name)
                        // UUID.fromString throws for text not in UUID form, and any exception maps
                        // to null, meaning the name is left as it is.
                        val uuid = try {
                            UUID.fromString(device.name)
                        } catch (e: Exception) {
                            null
                        }
                        // Only a device still named with a generated UUID gets the model name
                        if (uuid != null) {
                            device.name = Build.MODEL

                            // On Failure nothing is stored or posted, and the API device below is
                            // still renamed.
                            when (val updateResult = updateOrganizationDevice(device)) {
                                is Success -> {
                                    preferences.markFirstDeviceNameUpdated()
                                    preferences.setDeviceName(Build.MODEL)
                                    deviceName.postValue(device.name)
                                }

                                is Failure -> {}
                            }

                            when (val apiDeviceResult = getApiDevice.repository.getApiDevice()) {
                                is Success -> {
                                    val updatedDevice = apiDeviceResult.result
                                    updatedDevice.name = Build.MODEL
                                    modifyApiDevice.repository.modifyApiDevice(updatedDevice)
                                }

                                is Failure -> {}
                            }
                        } else {
                            // A name that is not a UUID needs no rename, so it is marked as
                            // updated straight away.
                            preferences.markFirstDeviceNameUpdated()
                        }
                    }

                    is Failure -> handleResult(response.error)
                }
            }
        }
    }

    /**
     * Every error is published to failure; only NoOrganization and Unregistered change further
     * state.
     */
    fun handleResult(error: AppError) {
        // setValue delivers synchronously and must run on the main thread; the fetches call this
        // from viewModelScope, whose default dispatcher is the main one.
        failure.setValue(error)
        with(preferences) {
            when (error) {
                NoOrganization -> {
                    // Every stored id is set to -1 before deviceResetEvent fires, so its observers
                    // already read the cleared preferences.
                    prefs.edit().putLong("current_active_organization", -1L).apply()
                    prefs.edit().putLong("current_device_id", -1L).apply()
                    preferences.setCurrentOrganizationDeviceId(-1L)
                    prefs.edit().putLong("user_organization_id", -1L).apply()
                    deviceResetEvent.setValue(true)
                }
                Unregistered -> isUnregistered.setValue(true)
                else -> {}
            }
        }
    }
}
