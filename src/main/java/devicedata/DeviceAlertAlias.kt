package devicedata

// A device's alert preference under the name the devices screen imports.
typealias DeviceAlert = app.preferences.DeviceAlert
