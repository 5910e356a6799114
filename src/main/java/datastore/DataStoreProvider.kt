/*
 * Returns one SharedDataStore per name, reusing a matching entry in SharedDataStore.instances or
 * else creating, logging and registering a new one; a null name is backed by the default shared
 * preferences.
 */
package datastore

import android.content.Context
import androidx.preference.PreferenceManager
import w4.SharedDataStore
import y4.DataStoreLogger

object DataStoreProvider {

    @JvmStatic
    fun getDataStore(context: Context, name: String?): SharedDataStore {
        // Search and add both run under SharedDataStore.lock, so concurrent calls here cannot
        // create two stores for the same name.
        return synchronized(SharedDataStore.lock) {
            SharedDataStore.instances.find { it.name == name }?.also {
                return it
            }
            DataStoreLogger.instance.log("halo_datastore_lib", "Creating new data store with name=$name")
            val dataStore = if (name != null) {
                SharedDataStore(context.getSharedPreferences(name, Context.MODE_PRIVATE), name)
            } else {
                SharedDataStore(PreferenceManager.getDefaultSharedPreferences(context), null)
            }
            SharedDataStore.instances.add(dataStore)
            dataStore
        }
    }
}
