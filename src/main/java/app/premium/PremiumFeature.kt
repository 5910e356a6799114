package app.premium

import app.billing.model.FeatureBundle
import com.quanoria.android.apps.billing.lib.android.model.data.Icon
import com.quanoria.android.apps.billing.lib.android.model.data.MFeature

/** The paywall's feature list under the app's name. */
typealias PremiumFeatures = FeatureBundle

/** One paywall feature from its title, description and drawable id. */
fun PremiumFeature(title: String, description: String, iconId: Int): MFeature =
    MFeature(title, description, Icon(iconId))
