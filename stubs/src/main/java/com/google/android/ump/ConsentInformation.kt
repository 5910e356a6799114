// Stand-in for the consent SDK (user-messaging-platform, not served): consent is answered as not required.
package com.google.android.ump

import android.app.Activity
import android.content.Context
import standin.ads.AdServiceStandIn
import standin.ads.ConsentStandIn

class ConsentRequestParameters {
    class Builder {
        fun build(): ConsentRequestParameters = ConsentRequestParameters()
    }
}

class FormError(val errorCode: Int, val message: String)

class ConsentInformation internal constructor() {
    enum class ConsentStatus { UNKNOWN, NOT_REQUIRED, REQUIRED, OBTAINED }
    enum class PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(formError: FormError)
    }

    val consentStatus: ConsentStatus get() = ConsentStandIn.consentStatus
    val privacyOptionsRequirementStatus: PrivacyOptionsRequirementStatus get() = ConsentStandIn.privacyOptionsRequirementStatus
    val isConsentFormAvailable: Boolean get() = ConsentStandIn.consentStatus == ConsentStatus.REQUIRED

    fun canRequestAds(): Boolean =
        consentStatus == ConsentStatus.NOT_REQUIRED || consentStatus == ConsentStatus.OBTAINED

    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onSuccess: OnConsentInfoUpdateSuccessListener,
        onFailure: OnConsentInfoUpdateFailureListener,
    ) {
        // Both outcomes call onSuccess and the params go unused, so onFailure never runs here,
        // whereas the SDK calls it when the update fails.
        AdServiceStandIn.answerLoad({ onSuccess.onConsentInfoUpdateSuccess() }, { onSuccess.onConsentInfoUpdateSuccess() })
    }
}

/** The consent form: closing it gives consent. */
class ConsentForm internal constructor() {
    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(formError: FormError?)
    }

    fun show(activity: Activity, listener: OnConsentFormDismissedListener) {
        AdServiceStandIn.present(activity, "Consent form") {
            // Any close marks consent as OBTAINED here, whereas the real form records the choice
            // the user made.
            ConsentStandIn.consentStatus = ConsentInformation.ConsentStatus.OBTAINED
            listener.onConsentFormDismissed(null)
        }
    }
}

object UserMessagingPlatform {
    fun interface OnConsentFormLoadSuccessListener {
        fun onConsentFormLoadSuccess(consentForm: ConsentForm)
    }

    fun interface OnConsentFormLoadFailureListener {
        fun onConsentFormLoadFailure(formError: FormError)
    }

    private val information = ConsentInformation()

    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation = information

    @JvmStatic
    fun loadConsentForm(context: Context, onSuccess: OnConsentFormLoadSuccessListener, onFailure: OnConsentFormLoadFailureListener) {
        AdServiceStandIn.answerLoad({ onSuccess.onConsentFormLoadSuccess(ConsentForm()) }, { onSuccess.onConsentFormLoadSuccess(ConsentForm()) })
    }

    @JvmStatic
    fun loadAndShowConsentFormIfRequired(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
        if (information.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
            ConsentForm().show(activity, listener)
        } else {
            listener.onConsentFormDismissed(null)
        }
    }

    /** The privacy options form: the user reviews the choices and closes it. */
    @JvmStatic
    fun showPrivacyOptionsForm(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
        AdServiceStandIn.present(activity, "Privacy options") { listener.onConsentFormDismissed(null) }
    }
}
