/*
 * Presents a SharedPreferences file through the DataStore Preferences types. snapshot copies each
 * entry whose value is a String, Boolean, Int, Long, Float or Set into a typed key, and leaves out
 * entries of any other type. edit runs the transform on a mutable copy of a fresh snapshot, diffs
 * the result against that snapshot, and writes the difference. The companion lock is shared by all
 * instances, so edits run one at a time, but reads take no lock.
 */
package w4

import android.content.SharedPreferences
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.mutablePreferencesOf
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey

/**
 * A preferences store over one SharedPreferences file: read as a Preferences snapshot, changed by
 * edits on a MutablePreferences copy that are written back at once.
 */
class SharedDataStore(private val sharedPreferences: SharedPreferences, val name: String?) {

    fun snapshot(): Preferences = mutablePreferencesOf().apply {
        sharedPreferences.all.forEach { (key, value) ->
            when (value) {
                is String -> this[stringPreferencesKey(key)] = value
                is Boolean -> this[booleanPreferencesKey(key)] = value
                is Int -> this[intPreferencesKey(key)] = value
                is Long -> this[longPreferencesKey(key)] = value
                is Float -> this[floatPreferencesKey(key)] = value
                is Set<*> -> this[stringSetPreferencesKey(key)] = value.mapTo(LinkedHashSet()) { it.toString() }
            }
        }
    }.toPreferences()

    /**
     * The same snapshot, as the libraries' Java classes read it.
     */
    val snapshot: Preferences
        get() = snapshot()

    fun edit(transform: (MutablePreferences) -> Unit) {
        synchronized(lock) {
            // The snapshot is taken inside the lock, so two edits cannot start from the same old
            // state and lose one's changes.
            val before = snapshot()
            val after = before.toMutablePreferences().also(transform).asMap()
            val editor = sharedPreferences.edit()
            // Only keys present before and missing after are removed: if the file holds a and b
            // and the transform removes b, only "b" is removed.
            before.asMap().keys.filterNot { it in after }.forEach { editor.remove(it.name) }
            // Every remaining key is written again, changed or not, and the else branch stores any
            // other value type as its text.
            after.forEach { (key, value) ->
                when (value) {
                    is String -> editor.putString(key.name, value)
                    is Boolean -> editor.putBoolean(key.name, value)
                    is Int -> editor.putInt(key.name, value)
                    is Long -> editor.putLong(key.name, value)
                    is Float -> editor.putFloat(key.name, value)
                    is Set<*> -> editor.putStringSet(key.name, value.mapTo(LinkedHashSet()) { it.toString() })
                    else -> editor.putString(key.name, value.toString())
                }
            }
            // apply updates memory at once and writes to disk in the background, so the next
            // snapshot already sees the change.
            editor.apply()
        }
    }

    companion object {
        val lock = Any()
        val instances = mutableListOf<SharedDataStore>()
    }
}
