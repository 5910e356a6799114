package billing

import com.quanoria.android.apps.billing.lib.android.model.core.BillingControllerImpl

/**
 * The app's entry to the billing library; it reads the one premium state that
 * BillingControllerImpl keeps.
 */
class BillingLib {
    /**
     * Ads are allowed only while the user holds no premium subscription.
     */
    fun isAdsAllowed(): Boolean = !requireNotNull(BillingControllerImpl.instance).hasPremium

    companion object {
        /**
         * Null until assigned; JvmStatic gives Java callers static accessors.
         */
        @JvmStatic
        var instance: BillingLib? = null
    }
}
