/*
 * Fills the devices screen in steps. It stops early with a network or registration flag,
 * synchronizes this device, renames its own record and copies its first alert, and then loads the
 * organization's device list.
 */
package com.fenvinia.sensor.ui.screen.devices

import android.os.Build
import com.melralor.sensorsound.core.common.result.Failure
import com.melralor.sensorsound.core.common.result.Success
import java.util.UUID

suspend fun DevicesViewModel.loadDevices() {
    // Network is checked before registration, and each failed check sets its flag and clears
    // loading before returning.
    if (!networkInfo.isConnected()) {
        networkError.value = true
        loading.value = false
        return
    } else if (!checkRegistrationState()) {
        registrationRequired.value = true
        loading.value = false
        return
    }

    val sdkVersion = Build.VERSION.SDK_INT
    synchronizeDevice.repository.synchronize(preferences, sdkVersion)



    when (val myDeviceStatus = getOrganizationDevice.repository.fetch()) {
        is Failure -> onDeviceResult(myDeviceStatus.error)
        is Success -> {
            val device = myDeviceStatus.value

            // A uuidString that does not parse gives null instead of throwing.
            val id = try{ UUID.fromString(device.uuidString)} catch (e: Exception){ null }
            println("========= DEVICES my $id ${device.uuidString}")

            // A non-UUID string is only marked as updated. A UUID is replaced with Build.MODEL and
            // sent to both the organization and API devices.
            if(id == null){
                preferences.markFirstDeviceNameUpdated()
            }
            else{
                device.uuidString = Build.MODEL
                // A failed update or API device fetch is ignored, and the name preference is
                // stored only after a successful update.
                when(updateOrganizationDevice.repository.update(device)){
                    is Failure -> {
                    }
                    is Success -> {
                        preferences.markFirstDeviceNameUpdated()
                        preferences.setDeviceName(Build.MODEL)
                    }
                }
                when(val shift = getApiDevice.repository.fetch()){
                    is Failure -> {
                    }
                    is Success -> {
                        shift.value.deviceModel = Build.MODEL
                        modifyApiDevice.repository.modify(shift.value)
                    }
                }
            }

            println("========= DEVICES my ${device.uuidString}")

            preferences.putDeviceId(device.id)
            // Only the first alert is used, and level passes through Float to Int, so 3.7 becomes
            // 3.
            device.alerts.firstOrNull()?.also{ alert ->
                alert.level?.let {  level ->
                    data.level = level.toFloat().toInt() }
                alert.time?.let {  time -> data.time = time.toLong() }
            }
            checkAlertLevel(device)
        }
    }

    // The list is fetched even when the own-device fetch failed, so onDeviceResult can run twice
    // in one call.
    when (val orgDeviceList = getOrganizationDevices.repository.fetchAll()) {
        is Failure -> onDeviceResult(orgDeviceList.error)
        is Success -> updateDevices(orgDeviceList.value)
    }
    loading.value = false
}
