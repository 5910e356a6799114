/*
 * Wraps the Google User Messaging Platform's callback-based consent calls as suspend functions.
 * Each one suspends its coroutine and resumes it from the success or failure listener. A FormError
 * is turned into a thrown Error by toError, and the public functions catch it into a Result, so
 * callers check success instead of catching. loadConsentForm is the exception: its failure
 * propagates as a thrown Error.
 */
@file:JvmName("AdTrackingError")

package com.quanoria.android.apps.ads.lib.android.tracking

import com.google.android.ump.ConsentForm.OnConsentFormDismissedListener
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.google.android.ump.UserMessagingPlatform
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Suspends until the consent status fetch for this activity finishes; a failure resumes as a
 * thrown Error, which runCatching turns into Result.failure.
 */
suspend fun requestConsentInfoUpdate(fragmentActivity: FragmentActivity): Result<Unit> =
    runCatching {
        suspendCoroutine<Unit> { continuation ->
            val params = ConsentRequestParameters()
            UserMessagingPlatform.getConsentInformation(fragmentActivity)
                .requestConsentInfoUpdate(
                    fragmentActivity,
                    params,
                    { continuation.resume(Unit) },
                    { error -> continuation.resumeWithException(error.toError()) },
                )
        }
    }

suspend fun loadAndShowConsentForm(fragmentActivity: FragmentActivity): Result<Unit> =
    runCatching {
        // The form is loaded first and shown second; a failure at either step ends the block and
        // is returned as Result.failure.
        val form =
            suspendCoroutine<ConsentForm> { continuation ->
                UserMessagingPlatform.loadConsentForm(
                        fragmentActivity,
                        { loadedForm -> continuation.resume(loadedForm) },
                        { error -> continuation.resumeWithException(error.toError()) },
                    )
            }
        // Checked only after loading finishes, because the activity can leave the foreground while
        // loading; the IllegalArgumentException from require also becomes Result.failure.
        require(fragmentActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            "Activity has to be in started state"
        }
        // Resumes when the form is dismissed; a non-null FormError from the dismiss listener means
        // showing failed.
        suspendCoroutine<Unit> { continuation ->
            form.show(fragmentActivity) { error ->
                if (error == null) continuation.resume(Unit) else continuation.resumeWithException(error.toError())
            }
        }
    }

/**
 * Unlike loadAndShowConsentForm, this does nothing when ads can already be requested; see
 * loadConsentForm.
 */
suspend fun loadAndShowConsentFormIfRequired(fragmentActivity: FragmentActivity): Result<Unit> =
    runCatching { loadConsentForm(fragmentActivity) }

suspend fun showPrivacyOptionsForm(fragmentActivity: FragmentActivity): Result<Unit> =
    runCatching {
        suspendCoroutine<Unit> { continuation ->
            UserMessagingPlatform.showPrivacyOptionsForm(fragmentActivity) { error ->
                    if (error == null) continuation.resume(Unit) else continuation.resumeWithException(error.toError())
                }
        }
    }

/**
 * Flattens the error into a message such as "Code: 1 ; Message: ..." so it can be thrown through a
 * continuation.
 */
fun FormError.toError() = Error("Code: $errorCode ; Message: $message")

/**
 * Loads and shows the consent form only while ads cannot be requested yet.
 */
suspend fun loadConsentForm(fragmentActivity: FragmentActivity) {
    suspendCoroutine<Unit> { continuation ->
        val callback =
            OnConsentFormDismissedListener { error ->
                if (error == null) continuation.resume(Unit) else continuation.resumeWithException(error.toError())
            }
        // When ads can already be requested, the same listener is called directly with null, so
        // the coroutine resumes without touching the form API.
        if (UserMessagingPlatform.getConsentInformation(fragmentActivity)
            .canRequestAds()
        ) {
            callback.onConsentFormDismissed(null)
        } else {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(fragmentActivity, callback)
        }
    }
}
