/*
 * Adds the scanned device to the group and then reloads, or on failure reports the error.
 */
package com.fenvinia.sensor.ui.screen.devices

import com.melralor.sensorsound.core.common.result.Failure
import com.melralor.sensorsound.core.common.result.Success
import java.util.UUID

suspend fun DevicesViewModel.qrScanResult(id: UUID?) {
    // A null id throws here, before any request.
    when(val status = accountsRepository.addDeviceToMyGroup(id!!)){
        is Failure -> {
            onDeviceResult(status.error)
        }
        is Success -> {
            loadData()
        }
    }
    loading.value = false
}
