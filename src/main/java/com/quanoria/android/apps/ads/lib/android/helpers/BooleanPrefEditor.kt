/*
 * Preference edit action that writes its flag under AdvertHelper.showInterstitialKey.
 */
package com.quanoria.android.apps.ads.lib.android.helpers

import w4.MutablePrefs

internal class BooleanPrefEditor(private val flag: Boolean) : (MutablePrefs) -> Unit {
    override fun invoke(pref: MutablePrefs) {
        pref.set(AdvertHelper.showInterstitialKey, flag)
    }
}
