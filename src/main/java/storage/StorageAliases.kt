/*
 * Names the preferences device store for the storage package.
 */
package storage

typealias DeviceStore = app.preferences2.DeviceStore
