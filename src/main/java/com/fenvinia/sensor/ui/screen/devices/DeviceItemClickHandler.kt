package com.fenvinia.sensor.ui.screen.devices

import devicemodel.OrganizationDeviceItem
import kotlinx.coroutines.launch
import kotlin.jvm.functions.Function2

// Handles clicks on a device item in the devices list
class DeviceItemClickHandler(private val fragment: DevicesFragment) : Function2<OrganizationDeviceItem, Int, Unit> {
    override fun invoke(item: OrganizationDeviceItem, position: Int) {
        val vm = fragment.devicesViewModel
        // Only the current device's item is enabled; a click acts on another device's item, whose
        // measurement this device may start or stop.
        if (!item.enabled) {
            when {
                // With no SDK version known, the location setting is asked for instead of a status
                // refresh.
                item.sdkVersion == null -> vm.needsLocationSetting.value = true
                item.sdkVersion >= 30 -> vm.needsPermission.value = true
                else -> {
                    // Loading is raised before the coroutine starts, so the indicator shows while
                    // the refresh runs.
                    vm.loading.value = true
                    vm.launch { vm.refreshDevicesAndGetStatus(item) }
                }
            }
        }
    }
}
