package usecase

import app.device.model.Device as ApiDevice
import com.melralor.sensorsound.core.common.result.Success
import com.melralor.sensorsound.core.data.repository.device.DeviceRepository
import com.melralor.sensorsound.core.data.repository.device.OrganizationDeviceRepository
import com.melralor.sensorsound.core.domain.device.Device
import com.melralor.sensorsound.core.domain.device.DeviceSignal

// One use case per device job of the screens; each runs one repository call (execute, or the
// use case called as a function).

/** This install's organization device. */
class GetOrganizationDevice(val repository: OrganizationDeviceRepository) {
    /**
     * Returns the repository's result as is, success or failure; nothing is cached.
     */
    suspend fun execute() = repository.getCurrent()
    suspend operator fun invoke() = execute()
}

/** All organization devices the install may see. */
class GetOrganizationDevices(val repository: OrganizationDeviceRepository) {
    /**
     * Unfiltered; GetOrganizationDevicesForUser narrows this same list to one user organization.
     */
    suspend fun execute() = repository.getAll()
    suspend operator fun invoke() = execute()
}

/** The organization devices of one user organization. */
class GetOrganizationDevicesForUser(val repository: OrganizationDeviceRepository) {
    /**
     * Only a Success is filtered; any other result passes through unchanged. No match gives an
     * empty Success, not a failure.
     */
    suspend fun execute(userOrganizationId: Long) = repository.getAll().let { result ->
        if (result is Success) Success(result.value.filter { it.userOrganization == userOrganizationId }) else result
    }
    suspend operator fun invoke(userOrganizationId: Long) = execute(userOrganizationId)
}

/** Saves the device's name, alerts, shifts, e-mail settings and status. */
class UpdateOrganizationDevice(val repository: OrganizationDeviceRepository) {
    /**
     * Saves the fields through update; UpdateDevice below calls updateDevice instead.
     */
    suspend fun execute(device: Device) = repository.update(device)
    suspend operator fun invoke(device: Device) = execute(device)
}

/** Tells the device to reload its settings. */
class UpdateDevice(val repository: OrganizationDeviceRepository) {
    suspend fun execute(device: Device) = repository.updateDevice(device)
    suspend operator fun invoke(device: Device) = execute(device)
}

/** Asks a device to start or stop measuring. */
class ChangeOrganizationDeviceStatus(val repository: OrganizationDeviceRepository) {
    suspend fun execute(device: Device, signal: DeviceSignal) = repository.changeStatus(device, signal)
    suspend operator fun invoke(device: Device, signal: DeviceSignal) = execute(device, signal)
}

/** This install's device record. */
class GetApiDevice(val repository: DeviceRepository) {
    /**
     * This install's own record, of the API device model type, not the domain Device.
     */
    suspend fun execute() = repository.getApiDevice()
    suspend operator fun invoke() = execute()
}

/** Saves this install's device record. */
class ModifyApiDevice(val repository: DeviceRepository) {
    /**
     * Takes the API device model; domain Devices go through UpdateOrganizationDevice instead.
     */
    suspend fun execute(device: ApiDevice) = repository.modifyApiDevice(device)
    suspend operator fun invoke(device: ApiDevice) = execute(device)
}

/** Holds the device repository for listing device records. */
class GetAllApiDevices(val repository: DeviceRepository)

/** Holds the device repository for synchronizing this device's record. */
class SynchronizeDevice(val repository: DeviceRepository)
