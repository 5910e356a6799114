package preferencesrepository

import app.preferences2.DeviceStore

/** This install's locally stored device data, read through its DeviceStore. */
class PreferencesRepository(val deviceStore: DeviceStore)
