package prefs

// The device store under the name the devices screen imports.
typealias DevicePreferences = app.preferences2.DeviceStore
