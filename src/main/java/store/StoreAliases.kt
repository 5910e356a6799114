/*
 * Names the same preferences device store for the store package.
 */
package store

typealias DeviceStore = app.preferences2.DeviceStore
