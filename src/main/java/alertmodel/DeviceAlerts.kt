package alertmodel

/** The level above which the alert fires. */
val DeviceAlert.level: Float? get() = alertAbove

/** The level above which the alert fires. */
val DeviceAlert.threshold: Float? get() = alertAbove

/** The shortest time between two alerts, in milliseconds. */
val DeviceAlert.interval: Long? get() = alertMinInterval

/** The shortest time between two alerts, in milliseconds. */
val DeviceAlert.duration: Long? get() = alertMinInterval
