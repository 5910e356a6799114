package paywall

import androidx.fragment.app.FragmentActivity
import com.quanoria.android.apps.billing.lib.android.model.core.BillingControllerImpl

/**
 * Opens the paywall over [activity], named after the screen that asked for it.
 */
fun showPaywall(activity: FragmentActivity) {
    requireNotNull(BillingControllerImpl.instance).invitationManager
        .showInvitation(activity.javaClass.simpleName, activity, true)
}
