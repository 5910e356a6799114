package com.quanoria.android.apps.ads.lib.android.helpers

import Q2.IntPreference

import w4.MutablePrefs
import w4.PrefKey

/**
 * Edit action that writes one Int preference, given the key directly or through an IntPreference.
 */
internal class PrefsIntEditor(
    private val target: Any,
    private val number: Int,
    // 0: target is the key itself; otherwise target is an IntPreference holding the key
    private val kind: Int,
) : (MutablePrefs) -> Unit {
    /**
     * The casts are unchecked on the generic key, so a target that does not match kind fails only
     * when the edit runs.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(pref: MutablePrefs) {
        when (kind) {
            0 -> pref.set(target as PrefKey<Int>, number)
            else -> pref.set((target as IntPreference).key, number)
        }
    }
}
