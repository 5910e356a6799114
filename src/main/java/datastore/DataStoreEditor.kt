package datastore

import androidx.datastore.preferences.core.MutablePreferences

/**
 * An edit of a SharedDataStore: the preferences being changed.
 */
typealias DataStoreEditor = MutablePreferences
