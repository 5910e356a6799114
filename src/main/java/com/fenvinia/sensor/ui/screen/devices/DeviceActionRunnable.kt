package com.fenvinia.sensor.ui.screen.devices

import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import kotlin.jvm.functions.Function0

// Confirm (mode 0) and cancel (other modes) actions of the delete device dialog
class DeviceActionRunnable(private val fragment: DevicesFragment, private val viewHolder: RecyclerView.ViewHolder, private val mode: Int) : Function0<Unit> {
    override fun invoke() {
        when (mode) {
            0 -> {
                val vm = fragment.devicesViewModel
                // The row's item is looked up by the holder's current position, and its device by
                // the item's id, since the items are sorted by name and devices are not.
                val item = requireNotNull(vm.deviceItems.value)[viewHolder.bindingAdapterPosition]
                val device = vm.devices.first { it.id == item.id }
                vm.loading.value = true
                vm.launch { vm.deleteDevice(device) }
            }
            // Redraws the swiped item so it returns to its place
            else -> fragment.devicesAdapter.notifyItemChanged(viewHolder.bindingAdapterPosition)
        }
    }
}
