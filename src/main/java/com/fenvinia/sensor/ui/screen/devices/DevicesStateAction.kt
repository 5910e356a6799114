/*
 * A one-argument callback that acts on a device according to state. State 0 reads the argument as
 * an Int alert level, replaces the device's alerts with one sound alert and updates it in a
 * coroutine. Any other state reads a Boolean and changes the state of the matching device. Both
 * branches cast entity and p1 unchecked, so a wrong type throws ClassCastException.
 */
package com.fenvinia.sensor.ui.screen.devices

import com.melralor.sensorsound.core.domain.sensor.Sensor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import devicemodel.OrganizationDeviceItem
import devicedata.DeviceAlert
import model.Device

class DevicesStateAction(
    val fragment: DevicesFragment,
    val entity: Any,
    val state: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (state) {
            STATE_DEVICE_ALERT_LEVEL -> {
                val level = p1 as Int
                val viewModel = fragment.devicesViewModel
                val device = entity as Device
                val levelValue = level.toFloat()
                // Keeps the first existing alert's interval; with no alerts it falls back to one
                // minute, 60000 ms.
                val interval =
                    device.alerts.firstOrNull()?.interval ?: TimeUnit.MINUTES.toMillis(1)
                device.alerts = listOf(
                    DeviceAlert(
                        levelValue, null, interval, Sensor.SOUND
                    )
                )
                viewModel.loading.value = true
                viewModel.launch {
                    viewModel.updateAlertLevel(device)
                }
            }
            else -> {
                val state = p1 as Boolean
                val viewModel = fragment.devicesViewModel
                val item = entity as OrganizationDeviceItem
                // The row item supplies only an id, so the full device is looked up in the view
                // model's list; if no device matches, nothing happens.
                val device = viewModel.devices.firstOrNull { it.id == item.id }
                device?.let {
                    // Status and id are stored on the view model before the launch, so they are
                    // already set when changeDeviceState runs.
                    viewModel.deviceStatus = it.status
                    viewModel.selectedDeviceId = it.id
                    viewModel.launch {
                        viewModel.changeDeviceState(it, state)
                    }
                }
            }
        }
    }

    private companion object {
        private const val STATE_DEVICE_ALERT_LEVEL = 0
    }
}
