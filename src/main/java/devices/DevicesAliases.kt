/*
 * Gives the devices package short names for the domain device and use cases.
 */
package devices

typealias Device = com.melralor.sensorsound.core.domain.device.Device
typealias GetOrganizationDevicesForUser = usecase.GetOrganizationDevicesForUser
/** Lists the organization devices. */
typealias DeviceRepositoryHolder = usecase.GetOrganizationDevices
