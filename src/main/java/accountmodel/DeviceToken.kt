package accountmodel

/** The backend's answer to a device registration: the token this install sends from then on. */
data class DeviceToken(
    val trainer_token: String,
)
