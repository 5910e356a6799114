/*
 * Abstract data-binding base for the list screen: it keeps the RecyclerView and its
 * ConstraintLayout container from the layout, a nullable FeatureFragment slot, and a static
 * inflate that asks DataBindingUtil for the billing_feature_layout binding.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.res.billing.BillingLayoutIds;

import com.quanoria.android.apps.billing.lib.android.ui.feature.FeatureFragment;

public abstract class ListBinding extends ViewDataBinding {
    public static final int CLASS_INIT_MARKER;

    static {
        CLASS_INIT_MARKER = 0;
    }

    @NonNull
    public final RecyclerView itemList;
    @NonNull
    public final ConstraintLayout container;

    @Nullable
    public FeatureFragment viewModel;

    public ListBinding(View root, RecyclerView itemList, ConstraintLayout container) {
        // No binding component and zero observed local fields, so no field-change callbacks are
        // ever routed to this binding.
        super(null, root, 0);
        this.itemList = itemList;
        this.container = container;
    }

    public static ListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Returns whatever binding class DataBindingUtil maps to that layout id, cast to this
        // type.
        return DataBindingUtil.inflate(inflater, BillingLayoutIds.billing_feature_layout, root, attachToRoot);
    }
}
