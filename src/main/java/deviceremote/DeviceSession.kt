/*
 * Lets remote device code refer to DeviceDataSource as DeviceSession.
 */
package deviceremote

typealias DeviceSession = devicedata.DeviceDataSource
