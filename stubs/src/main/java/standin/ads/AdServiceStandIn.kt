// Stand-in for the ad network behind the Mobile Ads API (not served): fills requests with a plain placeholder ad.
package standin.ads

import android.app.Activity
import android.app.AlertDialog
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdapterResponseInfo
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.ResponseInfo

object AdServiceStandIn {
    /** Whether the network has an ad to hand out; without one every load reports "No fill." (code 3). */
    @Volatile
    var fill: Boolean = true

    const val NO_FILL_CODE = 3
    const val NO_FILL_MESSAGE = "No fill."
    const val ADAPTER = "com.google.ads.mediation.admob.AdMobAdapter"

    private val main = Handler(Looper.getMainLooper())

    fun responseInfo(): ResponseInfo = ResponseInfo(AdapterResponseInfo(ADAPTER))

    fun noFill(): LoadAdError = LoadAdError(NO_FILL_CODE, NO_FILL_MESSAGE, "com.google.android.gms.ads", null, null)

    /** Answers a load on the main thread, as the network does, with an ad or a no-fill. */
    fun answerLoad(onFilled: () -> Unit, onNoFill: () -> Unit) {
        val filled = fill
        main.post { if (filled) onFilled() else onNoFill() }
    }

    /** Shows a full-screen placeholder ad; [onClosed] runs when the user closes it. */
    fun present(activity: Activity, label: String, onClosed: () -> Unit) {
        main.post {
            AlertDialog.Builder(activity)
                .setTitle("Advertisement")
                .setMessage(label)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .apply { setOnDismissListener { onClosed() } }
                .show()
        }
    }
}

/** The consent state the consent SDK stand-in answers: consent is not required; the privacy options stay reachable. */
object ConsentStandIn {
    @Volatile
    var consentStatus = com.google.android.ump.ConsentInformation.ConsentStatus.NOT_REQUIRED

    @Volatile
    var privacyOptionsRequirementStatus = com.google.android.ump.ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
}
