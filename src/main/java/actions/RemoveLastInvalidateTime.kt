package actions

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.longPreferencesKey
import com.quanoria.android.apps.firebase.manager.lib.android.UserPropertyManagerImpl

/**
 * An edit of the user property store that forgets when the properties were last sent.
 */
class RemoveLastInvalidateTime(
    private val manager: UserPropertyManagerImpl,
    private val kind: Int,
) : (MutablePreferences) -> Unit {
    override fun invoke(prefs: MutablePreferences) {
        // The key is keyPrefix plus "lastInvalidateTime", so only this manager's timestamp goes;
        // removing an absent key changes nothing.
        prefs.remove(longPreferencesKey(manager.keyPrefix + "lastInvalidateTime"))
    }
}
