package com.fenvinia.sensor.ui.screen.devices

// Selects the device with the given id, or null when no device has it
class DeviceSelector(private val fragment: DevicesFragment) : (Long) -> Unit {
    /**
     * Searches the devices last passed to updateDevices; an id not among them emits null.
     */
    override fun invoke(id: Long) {
        val vm = fragment.devicesViewModel
        vm.selectedDevice.value = vm.devices.firstOrNull { it.id == id }
    }
}
