package billing

import com.quanoria.android.apps.billing.lib.android.model.core.BillingControllerImpl

/** The premium state under the report details' name: the billing controller. */
typealias SubscriptionState = BillingControllerImpl
