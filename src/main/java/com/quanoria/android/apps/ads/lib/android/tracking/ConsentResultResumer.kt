/*
 * Adapts consent form-load success and consent-info failure callbacks to one suspended coroutine,
 * resuming it with the form or an exception.
 */
package com.quanoria.android.apps.ads.lib.android.tracking

import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation.OnConsentInfoUpdateFailureListener
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadSuccessListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ConsentResultResumer(
    val continuation: Continuation<ConsentForm>,
) : OnConsentFormLoadSuccessListener, OnConsentInfoUpdateFailureListener {

    override fun onConsentFormLoadSuccess(consentForm: ConsentForm) {
        continuation.resume(consentForm)
    }

    /**
     * A continuation resumes only once, so each instance must receive at most one of these two
     * callbacks.
     */
    override fun onConsentInfoUpdateFailure(formError: FormError) {
        continuation.resumeWithException(formError!!.toError())
    }
}
