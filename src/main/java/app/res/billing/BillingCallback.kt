package app.res.billing

import android.content.Context
import app.billing.model.FeatureBundle

/**
 * Hands the billing controller the app's premium features for the paywall; kind 0 asks [source]
 * (SwitchLambda kind 4) for them.
 */
class BillingCallback(private val source: (Any?) -> Any?, private val kind: Int) : (Context) -> FeatureBundle {
    /**
     * All kinds reach source; a result that is not a FeatureBundle throws ClassCastException.
     */
    override fun invoke(context: Context): FeatureBundle = when (kind) {
        else -> source(context) as FeatureBundle
    }
}
