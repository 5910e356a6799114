package devicemodel

/** The device record of this install, as the device repository imports it. */
typealias Shift = app.device.model.Device
