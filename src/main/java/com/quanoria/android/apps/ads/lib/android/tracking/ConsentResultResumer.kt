package com.quanoria.android.apps.ads.lib.android.tracking

import com.google.android.ump.ConsentForm as c_2
import com.google.android.ump.ConsentInformation.OnConsentInfoUpdateFailureListener as d_2
import com.google.android.ump.FormError as g_2
import com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadSuccessListener as i_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Bridges the consent callbacks to one suspended caller; a Continuation resumes once, so only one
 * callback may fire per instance.
 */
class ConsentResultResumer(
    val continuation: Continuation<c_2>,
) : i_2, d_2 {

    override fun onConsentFormLoadSuccess(consentForm: c_2) {
        continuation.resume(consentForm)
    }

    override fun onConsentInfoUpdateFailure(formError: g_2) {
        // A null error is not allowed here: the !! throws instead of resuming, leaving the caller
        // suspended.
        continuation.resumeWithException(formError!!.toError())
    }
}
