package com.quanoria.android.apps.ads.lib.android.blocker

/**
 * Blocks the app's screen when no ads can be shown for lack of consent.
 */
interface AdBlocker

/**
 * The last load outcome of one ad format: null when it loaded, else the failure.
 */
data class BlockedEntry(val adResult: Throwable?)
