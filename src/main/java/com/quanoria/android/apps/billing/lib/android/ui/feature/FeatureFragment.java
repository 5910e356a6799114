/*
 * Abstract view model base whose subclasses must expose their UI state as a StateFlow.
 */
package com.quanoria.android.apps.billing.lib.android.ui.feature;

import com.quanoria.android.apps.base.ui.lib.android.fragment.BaseViewModel;

import kotlinx.coroutines.flow.StateFlow;

public abstract class FeatureFragment extends BaseViewModel {
    public abstract StateFlow getUiState();
}
