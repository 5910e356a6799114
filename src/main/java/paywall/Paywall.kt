package paywall

import androidx.fragment.app.FragmentActivity
import com.quanoria.android.apps.billing.lib.android.model.core.BillingControllerImpl

/**
 * Opens the paywall over [activity]; [sourceName] names the place that asked for it (by default
 * the activity).
 */
fun showPaywall(activity: FragmentActivity, sourceName: String = activity.javaClass.simpleName) {
    // Throws IllegalArgumentException when the billing controller has not been created yet.
    requireNotNull(BillingControllerImpl.instance).invitationManager
        .showInvitation(sourceName, activity, true)
}
