package com.fenvinia.sensor.ui.screen.devices

import P1.h0_2
import kotlinx.coroutines.launch
import kotlin.jvm.functions.Function0

// Confirm (mode 0) and cancel (other modes) actions of the delete device dialog
class DeviceActionRunnable(private val fragment: DevicesFragment, private val viewHolder: h0_2, private val mode: Int) : Function0<Unit> {
    override fun invoke() {
        when (mode) {
            0 -> {
                val vm = fragment.devicesViewModel
                // The device is looked up by the holder's current position, so devices must still
                // match the adapter order when the dialog is confirmed.
                val device = vm.devices[viewHolder.c()]
                vm.loading.j(true)
                vm.launch { vm.deleteDevice(device) }
            }
            // Redraws the swiped item so it returns to its place
            else -> fragment.devicesAdapter.c.c(viewHolder.c(), 1, null)
        }
    }
}
