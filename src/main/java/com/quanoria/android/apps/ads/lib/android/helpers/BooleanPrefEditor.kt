package com.quanoria.android.apps.ads.lib.android.helpers

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Edit action that stores the flag under the shared showInterstitialKey.
 */
internal class BooleanPrefEditor(private val flag: Boolean) : (MutablePreferences) -> Unit {
    override fun invoke(pref: MutablePreferences) {
        pref.set(AdvertHelper.showInterstitialKey, flag)
    }
}
