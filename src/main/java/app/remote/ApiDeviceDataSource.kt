package app.remote

/** The backend data source of this install's device record. */
typealias ApiDeviceDataSource = devicedata.DeviceDataSource
