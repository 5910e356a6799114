package com.fenvinia.sensor.ui.screen.devices

import com.melralor.sensorsound.core.common.result.Failure
import com.melralor.sensorsound.core.common.result.Success
import v3.OrganizationDeviceListUI

suspend fun DevicesViewModel.refreshDevicesAndGetStatus(item: OrganizationDeviceListUI) {
    when (val orgDeviceList = getOrganizationDevices()) {
        is Failure -> {
            onDeviceResult(orgDeviceList.error)
        }
        is Success -> {

            updateDevices( orgDeviceList.value )
            // Selection is matched by id against the refreshed items, so it picks up fresh status;
            // it becomes null if the item is gone.
            statusDisplay.value = deviceItems.value?.firstOrNull {
                    it.id == item.id
            }
        }
    }
    loading.value = false
}
