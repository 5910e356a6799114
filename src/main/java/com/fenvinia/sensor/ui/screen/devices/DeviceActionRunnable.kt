package com.fenvinia.sensor.ui.screen.devices

import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch

// Confirm (mode 0) and cancel (other modes) actions of the delete device dialog
class DeviceActionRunnable(private val fragment: DevicesFragment, private val viewHolder: RecyclerView.ViewHolder, private val mode: Int) : Function0<Unit> {
    override fun invoke() {
        when (mode) {
            0 -> {
                val vm = fragment.devicesViewModel
                // The device is the one of the (sorted) item at the holder's current position.
                val device = vm.devices.first { it.id == vm.deviceItems.value!![viewHolder.bindingAdapterPosition].id }
                vm.loading.value = true
                vm.launch { vm.deleteDevice(device) }
            }
            // Redraws the swiped item so it returns to its place
            else -> fragment.devicesAdapter.notifyItemChanged(viewHolder.bindingAdapterPosition)
        }
    }
}
