/*
 * Makes app.preferences2.DeviceStore reachable as DeviceStore in this package.
 */
package preferences

typealias DeviceStore = app.preferences2.DeviceStore
