/*
 * Lets alert model code use the device alert preference unqualified.
 */
package alertmodel

typealias DeviceAlert = app.preferences.DeviceAlert
