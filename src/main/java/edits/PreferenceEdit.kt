package edits

import androidx.datastore.preferences.core.MutablePreferences
import com.quanoria.android.apps.firebase.manager.lib.android.FirebaseManagerImpl

/**
 * An edit of the Firebase manager's store: kind 7 saves the last crash date, any other kind the
 * user id.
 */
class PreferenceEdit(
    private val kind: Int,
    private val manager: FirebaseManagerImpl,
    private val value: Any,
) : (MutablePreferences) -> Unit {
    override fun invoke(prefs: MutablePreferences) {
        when (kind) {
            // Both values are saved as text; any kind other than 7 writes the user id key.
            7 -> prefs[manager.lastCrashDateKey] = value.toString()
            else -> prefs[manager.firebaseIdKey] = value.toString()
        }
    }
}
