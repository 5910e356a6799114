package app.billing

import com.quanoria.android.apps.billing.lib.android.model.core.BillingControllerImpl

/** The premium state under the history screen's name: the billing controller. */
typealias SubscriptionManager = BillingControllerImpl
