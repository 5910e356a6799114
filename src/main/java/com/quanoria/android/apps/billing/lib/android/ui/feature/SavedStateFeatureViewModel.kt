package com.quanoria.android.apps.billing.lib.android.ui.feature

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.quanoria.android.apps.base.ui.lib.android.util.mapState
import item.FeatureItem
import item.PlanHeaderState
import item.PriceData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Reads its list from the saved state under "features".
 */
internal class SavedStateFeatureViewModel(
    stateHandle: SavedStateHandle
) : FeatureFragment() {
    private val features: StateFlow<List<FeatureItem>> =
        MutableStateFlow(
            requireNotNull(stateHandle.get<List<FeatureItem>>("features"))
        )

    /**
     * Flattens each plan into one header row followed by one row per price; for 2 plans with 3
     * prices each, the list holds 8 items.
     */
    override val uiState: StateFlow<List<FeatureItem>> = mapState(viewModelScope, features) {
        it.flatMap {
            with(it) {
                listOf<FeatureItem>(
                    PlanHeaderState(
                        title = title,
                        recommended = recommended,
                        badge = badge,
                        periodical = periodical
                    )
                ) + prices.map {
                    PriceData(
                        title = it.title,
                        formattedPrice = it.formattedPrice,
                        month = it.month
                    )
                }
            }
        }
    }
}
