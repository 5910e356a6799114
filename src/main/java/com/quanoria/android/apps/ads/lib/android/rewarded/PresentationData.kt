/*
 * Holds one presentation request: an optional key, the ask and success dialog flags, and the
 * callback that gets the result.
 */
package com.quanoria.android.apps.ads.lib.android.rewarded

import com.quanoria.android.apps.ads.lib.android.rewarded.AdResultCallback

data class PresentationData(
    val key: String?,
    val withAskDialog: Boolean,
    val withSuccessDialog: Boolean,
    val completion: AdResultCallback
)
