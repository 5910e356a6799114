package models

// The models under the names the repositories import from this package.
typealias DeviceRegistration = accountmodel.DeviceToken
/**
 * The same domain Device as model.Device.
 */
typealias Device = com.melralor.sensorsound.core.domain.device.Device
typealias DeviceSignal = com.melralor.sensorsound.core.domain.device.DeviceSignal
