package com.fenvinia.sensor.ui.screen.measurement

/** REGULAR shows the measurement; LEVEL_SELECTION shows the alert level input over it. */
enum class MeasurementMode { REGULAR, LEVEL_SELECTION }
