package app.prefs

/** The DeviceStore, under the package SwitchingProvider imports it from. */
typealias DeviceStore = app.preferences2.DeviceStore
