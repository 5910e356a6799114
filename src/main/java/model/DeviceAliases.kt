package model

// The device models under the names the devices and tutorial screens import.
typealias Device = com.melralor.sensorsound.core.domain.device.Device
/**
 * ApiDevice names app.device.model.Device so it does not clash with Device.
 */
typealias ApiDevice = app.device.model.Device
