package com.fenvinia.sensor.ui.screen.devices

import android.os.Build
import com.melralor.sensorsound.core.common.result.Failure
import com.melralor.sensorsound.core.common.result.Success
import java.util.UUID

suspend fun DevicesViewModel.loadDevices() {
    // Each early return clears loading so the screen does not stay busy.
    if (!networkInfo.isConnected()) {
        noInternet.value = true
        loading.value = false
        return
    } else if (!checkRegistrationState()) {
        notRegistered.value = true
        loading.value = false
        return
    }

    val sdkVersion = Build.VERSION.SDK_INT
    synchronizeDevice.repository.synchronize(sdkVersion)



    when (val myDeviceStatus = getOrganizationDevice()) {
        is Failure -> onDeviceResult(myDeviceStatus.error)
        is Success -> {
            val device = myDeviceStatus.value

            // A uuidString that does not parse gives null and takes the clear-only branch.
            val id = try{ UUID.fromString(device.name)} catch (e: Exception){ null }
            println("========= DEVICES my $id ${device.name}")

            if(id == null){
                preferences.markFirstDeviceNameUpdated()
            }
            else{
                // The parsed id is kept, then uuidString is overwritten with the model name, so
                // the later log shows the model, not the UUID.
                device.name = Build.MODEL
                when(updateOrganizationDevice(device)){
                    is Failure -> {
                    }
                    is Success -> {
                        // Preferences are reset and the model stored only after the remote update
                        // succeeds.
                        preferences.markFirstDeviceNameUpdated()
                        preferences.setDeviceName(Build.MODEL)
                    }
                }
                when(val shift = getApiDevice()){
                    is Failure -> {
                    }
                    is Success -> {
                        shift.value.name = Build.MODEL
                        modifyApiDevice(shift.value)
                    }
                }
            }

            println("========= DEVICES my ${device.name}")

            preferences.setCurrentOrganizationDeviceId(device.id)
            // Only the first alert is read; a null level or time leaves the matching data field
            // unchanged.
            device.alerts.firstOrNull()?.also{ alert ->
                alert.alertAbove?.let {  level ->
                    data.threshold = level.toFloat().toInt() }
                alert.alertMinInterval?.let {  time -> data.interval = time.toLong() }
            }
            checkAlertLevel(device)
        }
    }

    // The list is fetched even when fetching this device failed.
    when (val orgDeviceList = getOrganizationDevices()) {
        is Failure -> onDeviceResult(orgDeviceList.error)
        is Success -> updateDevices(orgDeviceList.value)
    }
    loading.value = false
}
