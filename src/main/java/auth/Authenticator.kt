package auth

import app.preferences2.DeviceStore

/**
 * Tells the data sources what this install may do: it has an identity (device id), a token the
 * backend gave it, and whether a purchase unlocks the paid calls.
 */
class Authenticator(val deviceStore: DeviceStore) {

    fun isLoggedIn(): Boolean = deviceStore.deviceId != null

    /** The trainer token sent with every backend call, or null before registration. */
    fun token(): String? = deviceStore.trainerToken

    fun isAuthenticated(): Boolean = token() != null

    fun isPremium(): Boolean = premiumCheck()

    companion object {
        /** Set by the billing side to the purchase state; until then every check answers unpaid. */
        @JvmField
        var premiumCheck: () -> Boolean = { false }
    }
}
