package app.billing.model

import com.quanoria.android.apps.billing.lib.android.model.data.MFeature

/**
 * The app's premium features that the paywall lists after "Remove ads".
 */
data class FeatureBundle(val features: List<MFeature>)
