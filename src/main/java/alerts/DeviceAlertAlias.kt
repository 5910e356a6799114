package alerts

/** A device's alert preference. */
typealias DeviceAlert = app.preferences.DeviceAlert
