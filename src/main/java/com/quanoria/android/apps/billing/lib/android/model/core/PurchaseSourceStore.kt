package com.quanoria.android.apps.billing.lib.android.model.core

import androidx.datastore.preferences.core.stringPreferencesKey
import w4.SharedDataStore

/** Reads the paywall source stored under a key; null when none is stored. */
class PurchaseSourceStore(private val store: SharedDataStore) {
    /**
     * An absent key gives null, not an empty string.
     */
    fun valueFor(key: String): String? = store.snapshot()[stringPreferencesKey(key)]
}
