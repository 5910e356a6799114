/*
 * Turns the Mobile Ads initialization callback back into a suspended call: the listener keeps the
 * caller's scope and continuation, and when initialization completes it launches a coroutine on
 * the main dispatcher that resumes the continuation with the reported status.
 */
package com.quanoria.android.apps.ads.lib.android.util

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

internal class InitializationCallback(
        private val coroutineScope: CoroutineScope,
        private val continuation: CancellableContinuation<InitializationStatus>,
) : OnInitializationCompleteListener {
    /**
     * Called when [MobileAds] has finished initializing.
     */
    override fun onInitializationComplete(it: InitializationStatus) {
        with(coroutineScope) {
            launch {
                withContext(Dispatchers.Main) {
                    // If the awaiting coroutine was already cancelled, this resume is ignored and
                    // the status is dropped.
                    continuation.resume(it)
                }
            }
        }
    }
}
