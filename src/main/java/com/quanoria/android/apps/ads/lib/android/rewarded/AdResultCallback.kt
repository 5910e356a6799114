package com.quanoria.android.apps.ads.lib.android.rewarded

/** Receives the outcome of a rewarded ad request. */
typealias AdResultCallback = (app.ads.AdRequest2) -> Unit
