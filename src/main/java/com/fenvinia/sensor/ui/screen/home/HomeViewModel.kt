package com.fenvinia.sensor.ui.screen.home

import android.os.Build
import androidx.lifecycle.H_2
import androidx.lifecycle.I_2
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import errors.NoOrganization
import kotlinx.coroutines.launch
import organization.AdvertLifecycleListener
import organization.GetOrganizations
import result.Error
import result.Failure
import result.Success
import result.Unregistered
import settings.AlertSettings
import storage.DeviceStore
import usecase.AlertRepositoryHolder
import usecase.DeviceRepository
import usecase.GetApiDevice
import usecase.ModifyApiDevice
import java.util.UUID

class HomeViewModel(
    private val data: AlertSettings,
    getOrganizations: GetOrganizations,
    getUserOrganizations: AdvertLifecycleListener,
    private val getOrganizationDevice: AlertRepositoryHolder,
    private val updateOrganizationDevice: DeviceRepository,
    private val getApiDevice: GetApiDevice,
    private val modifyApiDevice: ModifyApiDevice,
    private val preferences: DeviceStore
) : BaseViewModel() {
    val deviceResetEvent: H_2<Boolean> = H_2(1)
    val deviceName: I_2<String> = I_2()
    val errorEvent = I_2<String>()
    val statusEvent = I_2<String>()
    val isLoading = I_2<Boolean>()
    val isUnregistered = I_2<Boolean>()

    init {
        isLoading.j(false)
        isUnregistered.j(false)
    }

    /**
     * Reads the organization device once, publishes its name, stores its organization id and
     * copies the first alert's thresholds into settings; a device with no alerts leaves the
     * settings unchanged.
     */
    private suspend fun continueFetchData() {
        when (val response = getOrganizationDevice.repository.getOrganizationDevice()) {
            is Success -> {
                val device = response.result
                deviceName.j(device.name)
                preferences.setOrganizationDeviceId(device.organizationId)
                device.alerts.firstOrNull()?.let { alert ->
                    alert.lightThreshold?.let { data.lightThreshold = it.toFloat().toInt() }
                    alert.lastReading?.let { data.lastReading = it.toLong() }
                }
            }

            is Failure -> handleResult(response.error)
        }
    }


    fun fetchData() {
        viewModelScope.launch {
            val sharedPreferences = preferences
            // The flag defaults to false, so a fresh install takes the rename path once before the
            // flag is set.
            val isFirstDeviceUpdate = sharedPreferences.prefs.getBoolean("was_first_device_name_update", false)

            if (isFirstDeviceUpdate) {
                continueFetchData()
            } else {
                continueFetchData()

                // This fetches the device a second time after continueFetchData, so the name check
                // uses a fresh copy rather than shared state.
                when (val response = getOrganizationDevice.repository.getOrganizationDevice()) {
                    is Success -> {
                        val device = response.result
                        println("======== check name " + device.name)
                        // Any name that does not parse as a UUID counts as already user-chosen and
                        // is left alone.
                        val uuid = try {
                            UUID.fromString(device.name)
                        } catch (e: Exception) {
                            null
                        }
                        // Only a device still named with a generated UUID gets the model name
                        if (uuid != null) {
                            device.name = Build.MODEL

                            when (val updateResult = updateOrganizationDevice.repository.updateOrganizationDevice(device)) {
                                is Success -> {
                                    // The flag is only set when the organization update succeeds,
                                    // so a failed update is retried on the next fetch.
                                    preferences.setFirstDeviceNameUpdated()
                                    preferences.setDeviceName(Build.MODEL)
                                    deviceName.j(device.name)
                                }

                                is Failure -> {}
                            }

                            // The API device is renamed regardless of whether the organization
                            // update succeeded; its failure is ignored silently.
                            when (val apiDeviceResult = getApiDevice.repository.getApiDevice()) {
                                is Success -> {
                                    val updatedDevice = apiDeviceResult.result
                                    updatedDevice.name = Build.MODEL
                                    modifyApiDevice.repository.modifyApiDevice(updatedDevice)
                                }

                                is Failure -> {}
                            }
                        } else {
                            // A name that is not a UUID marks the rename as done so later fetches
                            // skip the second request.
                            preferences.setFirstDeviceNameUpdated()
                        }
                    }

                    is Failure -> handleResult(response.error)
                }
            }
        }
    }

    /**
     * Every error is published to errorData; only NoOrganization and Unregistered change further
     * state.
     */
    fun handleResult(error: Error) {
        errorData.k(error)
        with(preferences) {
            when (error) {
                NoOrganization -> {
                    // Each stored organization and device id is reset to -1 before the reset event
                    // fires, so observers reacting to it see the cleared values.
                    prefs.edit().putLong("current_active_organization", -1L).apply()
                    prefs.edit().putLong("current_device_id", -1L).apply()
                    preferences.setOrganizationDeviceId(-1L)
                    prefs.edit().putLong("user_organization_id", -1L).apply()
                    deviceResetEvent.k(true)
                }
                Unregistered -> isUnregistered.k(true)
                else -> {}
            }
        }
    }
}
