package com.quanoria.android.apps.ads.lib.android.helpers

import Q2.IntPreference

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

/**
 * Edit action that writes one Int preference, given the key directly or through an IntPreference.
 */
internal class PrefsIntEditor(
    private val target: Any,
    private val number: Int,
    // 0: target is the key itself; otherwise target is an IntPreference holding the key
    private val kind: Int,
) : (MutablePreferences) -> Unit {
    /**
     * The casts are unchecked on the generic key, so a target that does not match kind fails only
     * when the edit runs.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(pref: MutablePreferences) {
        when (kind) {
            0 -> pref.set(target as Preferences.Key<Int>, number)
            else -> pref.set((target as IntPreference).key, number)
        }
    }
}
