package app.storage

import analytics.Analytics

/** Registers [key] with the tracking library as a user property. */
internal fun Analytics.register(key: String) = registerUserProperties(key)
