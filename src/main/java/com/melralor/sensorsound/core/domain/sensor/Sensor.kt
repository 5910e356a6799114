package com.melralor.sensorsound.core.domain.sensor

/** What an alert measures; value is the backend's sensor text. */
enum class Sensor(val value: String) {
    /**
     * This is the only kind, so any other sensor text has no constant here.
     */
    SOUND("sound"),
}
