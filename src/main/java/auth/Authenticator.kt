package auth

import app.preferences2.DeviceStore
import com.quanoria.android.apps.billing.lib.android.model.core.BillingControllerImpl

/**
 * Tells the data sources what this install may do: it has an identity (device id), a token the
 * backend gave it, and whether a purchase unlocks the paid calls.
 */
class Authenticator(val deviceStore: DeviceStore) {

    /**
     * True as soon as a device id is stored, even when no token has arrived yet.
     */
    fun isLoggedIn(): Boolean = deviceStore.deviceId != null

    /** The trainer token sent with every backend call, or null before registration. */
    fun token(): String? = deviceStore.trainerToken

    /**
     * Unlike isLoggedIn, this checks the token.
     */
    fun isAuthenticated(): Boolean = token() != null

    /** The purchase state the billing library reports; unpaid until billing is set up. */
    fun isPremium(): Boolean = BillingControllerImpl.instance?.hasPremium == true
}
