package preferencesdata

/** The DeviceStore, under the package the DI providers import it from. */
typealias DeviceStore = app.preferences2.DeviceStore
