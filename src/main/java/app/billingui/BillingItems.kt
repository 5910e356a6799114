package app.billingui

import com.quanoria.android.apps.billing.lib.android.model.data.MFeature
import item.PlanHeaderState
import item.PriceData

/** The header row of the feature list: a title line and a text line. */
typealias HeaderItem = PriceData

/** The feature-list row of one premium feature. */
fun FeatureItem(feature: MFeature): item.FeatureItem =
    PlanHeaderState(feature.title, feature.description, feature.icon.iconId)

/** The paywall's price texts and the plans they were made from (null when loading failed). */
data class PriceState(
    val monthlyText: String,
    val yearlyText: String,
    val perYearText: String,
    val savingsText: String,
    val monthlyPeriod: String,
    val yearlyPeriod: String,
    val bundle: app.billing.model.SubscriptionBundle?,
)
