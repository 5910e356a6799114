package item

/** A row of the paywall's feature list. */
sealed interface FeatureItem

/** A feature row: icon, title and description of one premium feature. */
data class PlanHeaderState(
    @JvmField val title: String,
    @JvmField val description: String,
    @JvmField val iconId: Int,
) : FeatureItem

/** The header row above the features: two lines of text. */
data class PriceData(
    @JvmField val monthlyText: String?,
    @JvmField val annualText: String?,
) : FeatureItem
