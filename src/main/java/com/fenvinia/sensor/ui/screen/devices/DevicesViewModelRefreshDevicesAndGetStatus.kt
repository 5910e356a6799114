/*
 * Re-reads the organization's devices, updates the list and selects the given item again.
 */
package com.fenvinia.sensor.ui.screen.devices

import com.melralor.sensorsound.core.common.result.Failure
import com.melralor.sensorsound.core.common.result.Success
import devicemodel.OrganizationDeviceItem

suspend fun DevicesViewModel.refreshDevicesAndGetStatus(item: OrganizationDeviceItem) {
    when (val orgDeviceList = getOrganizationDevices.repository.fetchAll()) {
        is Failure -> {
            onDeviceResult(orgDeviceList.error)
        }
        is Success -> {

            updateDevices( orgDeviceList.value )
            // The item is matched by id, and if it is missing from the new list, the selection
            // becomes null.
            selectedDeviceItem.value = deviceItems.value?.firstOrNull {
                    it.id == item.id
            }
        }
    }
    // Loading is cleared whether or not the fetch succeeded.
    loading.value = false
}
