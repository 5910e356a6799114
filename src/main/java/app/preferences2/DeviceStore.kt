package app.preferences2

import android.content.SharedPreferences
import com.melralor.sensorsound.core.domain.audio.ZenbeTixCriteria
import java.util.UUID

class DeviceStore(val prefs: SharedPreferences) {
    val sharedPreferences: SharedPreferences get() = prefs

    init {
        val isFirstTime = prefs.getBoolean("first_time_clear", true)
        // On first run every stored preference is wiped. The clear uses commit, which is
        // synchronous, so it completes before the flag is written.
        if (isFirstTime) {
            prefs.edit().clear().commit()
            prefs.edit().putBoolean("first_time_clear", false).apply()
        }
        val isFirstTimeToSetupPreferences = prefs.getBoolean("first_time_preferences_setup", true)
        // This class never sets first_time_preferences_setup to false, so each construction sets
        // receive_notifications back to true while the flag is unset.
        if(isFirstTimeToSetupPreferences){
            prefs.edit().putBoolean("receive_notifications", true).apply()
        }
    }

    /**
     * @return The persisted device UUID, or null if none has been stored
     */
    val deviceId: UUID?
        get() {
            val uuidString = prefs.getString("device_id_new_2", null)
            return if(uuidString == null){
                null
            } else{
                // Throws IllegalArgumentException if the stored string is not a valid UUID.
                UUID.fromString(uuidString)
            }
        }

    /** The same as [deviceId] and [trainerToken], under the call names the repositories use. */
    fun deviceId(): UUID? = deviceId

    fun token(): String? = trainerToken

    fun setDeviceName(name: String){
        prefs.edit().putString("device_name", name).apply()
    }

    fun setFirebaseMessagingTokenRequiresSync(value: Boolean){
        prefs.edit().putBoolean("firebase_messaging_token_requires_synchronization", value).apply()
    }

    fun isFirebaseMessagingTokenSynchronizationRequired(): Boolean =
        prefs.getBoolean("firebase_messaging_token_requires_synchronization", false)

    /** The push-messaging token of this install, or null before the messaging service gave one. */
    fun getFirebaseMessagingToken(): String? = prefs.getString("firebase_messaging_token", null)

    fun setFirebaseMessagingToken(token: String) {
        prefs.edit().putString("firebase_messaging_token", token).apply()
    }

    fun markFirstDeviceNameUpdated(){
        prefs.edit().putBoolean("was_first_device_name_update", true).apply()
    }

    val trainerToken: String?
        get() {
            val token = prefs.getString("current_logged_in_trainer_token", null)
            return token
        }

    val currentOrganizationId: Long
        get() {
            // Returns -1 when no organization has been stored.
            return prefs.getLong("current_active_organization", -1L)
        }

    /** This install's membership (user organization) in the current organization, or -1 when none is stored. */
    fun getCurrentLoggedInTrainerId(): Long = prefs.getLong("user_organization_id", -1L)

    fun setCurrentOrganizationDeviceId(deviceId: Long){
        prefs.edit().putLong("current_organization_device_id", deviceId).apply()
    }

    /**
     * Base URL of the backend: the "backend_url" setting, or this machine's stand-in server.
     */
    val backendUrl: String
        get() = prefs.getString("backend_url", null) ?: DEFAULT_BACKEND_URL

    fun getZenbeTixCriteria() : ZenbeTixCriteria {
        val criteriaOrdinal = prefs.getInt("noise_exposure_criteria", 0)
        // The stored ordinal indexes the enum directly. The default 0 gives the first constant,
        // and an ordinal out of range throws.
        val criteria = ZenbeTixCriteria.values()[criteriaOrdinal]
        return criteria
    }

    companion object {
        const val DEFAULT_BACKEND_URL = "http://localhost:8080/"
    }
}
