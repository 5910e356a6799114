package billing

import com.quanoria.android.apps.billing.lib.android.model.core.BillingControllerImpl

/** The premium state under the devices screen's name: the billing controller. */
typealias Billing = BillingControllerImpl
