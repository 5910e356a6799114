package app.local

/** The local source of this install's device data: the stored preferences. */
typealias LocalDeviceDataSource = preferencesrepository.PreferencesRepository
