package com.melralor.sensorsound.core.domain.alert

import com.melralor.sensorsound.core.domain.sensor.Sensor

/** An alert raised on a device: what exceeded (title), the level, when (epoch ms) and where. */
data class ActivityRecord(
    val id: Long,
    val title: Sensor,
    val volume: Float,
    val timestamp: Long,
    val deviceId: Long,
    val note: String?,
)
