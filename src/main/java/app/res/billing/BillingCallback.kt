package app.res.billing

import android.content.Context

/**
 * Hands the billing controller the app's premium features for the paywall; kind 0 asks [source]
 * (SwitchLambda kind 4) for them.
 */
class BillingCallback(private val source: (Any?) -> Any?, private val kind: Int) : (Context) -> Any? {
    override fun invoke(context: Context): Any? = when (kind) {
        else -> source(context)
    }
}
