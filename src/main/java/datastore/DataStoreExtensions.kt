package datastore

import android.content.Context
import w4.SharedDataStore

/**
 * The named store of this context (DataStoreProvider.getDataStore).
 */
fun Context.dataStore(name: String?): SharedDataStore = DataStoreProvider.getDataStore(this, name)
