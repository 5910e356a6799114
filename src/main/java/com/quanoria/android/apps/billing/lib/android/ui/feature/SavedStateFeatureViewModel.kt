/*
 * Turns the feature list stored under "features" in the SavedStateHandle into the rows of the
 * feature screen, and exposes them as a StateFlow through getUiState. combineState rebuilds the
 * rows from the features flow in viewModelScope.
 */
package com.quanoria.android.apps.billing.lib.android.ui.feature

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.res.billing.BillingStrings
import com.quanoria.android.apps.base.ui.lib.android.util.combineState
import com.quanoria.android.apps.billing.lib.android.model.data.MFeature
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl
import item.FeatureItem
import item.PlanHeaderState
import item.PriceData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class SavedStateFeatureViewModel(
    stateHandle: SavedStateHandle
) : FeatureFragment() {
    /**
     * Construction throws if nothing is stored under "features"; an empty list gives only the
     * header row.
     */
    private val features: MutableStateFlow<List<MFeature>> =
        MutableStateFlow(
            requireNotNull(stateHandle.get<List<MFeature>>("features"))
        )

    /**
     * One header row ("<app name>+" and the ad-free line) followed by one row per feature in the
     * given order; for 3 features the list holds 4 items.
     */
    private val state: StateFlow<List<FeatureItem>> = viewModelScope.combineState(features) {
        // The app name and the string resource are read each time the rows are rebuilt, so
        // LifecycleManagerImpl.instance must be set by then.
        listOf<FeatureItem>(
            PriceData(
                monthlyText = requireNotNull(LifecycleManagerImpl.instance).appName + "+",
                annualText = context.getString(BillingStrings.goAdFree)
            )
        ) + it.map { feature ->
            PlanHeaderState(
                title = feature.title,
                description = feature.description,
                iconId = feature.icon.iconId
            )
        }
    }

    override fun getUiState(): StateFlow<List<FeatureItem>> = state
}
