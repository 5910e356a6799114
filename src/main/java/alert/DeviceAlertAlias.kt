package alert

// A device's alert preference under the name the screens import.
typealias DeviceAlert = app.preferences.DeviceAlert
