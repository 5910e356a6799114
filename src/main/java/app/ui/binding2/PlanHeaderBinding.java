/*
 * Abstract binding base for a plan header row inflated from billing_feature_data_item. It holds
 * the icon image and header container, title and subtitle texts that are marked nullable, and a
 * PlanHeaderState slot that subclasses fill through setViewModel.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.res.billing.BillingLayoutIds;
import item.PlanHeaderState;

import com.google.android.material.textview.MaterialTextView;

public abstract class PlanHeaderBinding extends ViewDataBinding {
    public static final int CLASS_INIT_MARKER;

    static {
        CLASS_INIT_MARKER = 0;
    }

    /**
     * Nullable, unlike the icon and the container, so code that uses the title or the subtitle
     * must check for null first.
     */
    @Nullable
    public final MaterialTextView titleText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final ConstraintLayout headerContainer;
    @Nullable
    public final MaterialTextView subtitleText;

    @Nullable
    public PlanHeaderState viewModel;

    public PlanHeaderBinding(View root, MaterialTextView titleText, ImageView iconImage,
            ConstraintLayout headerContainer, MaterialTextView subtitleText) {
        // No binding component and no observed local fields; the row gets its data through
        // setViewModel rather than by observing fields.
        super(null, root, 0);
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.headerContainer = headerContainer;
        this.subtitleText = subtitleText;
    }

    /** Sets the row's state and rebinds on the next frame. */
    public abstract void setViewModel(@Nullable PlanHeaderState viewModel);

    public static PlanHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Returns the binding class that DataBindingUtil maps to that layout, cast to this type.
        return DataBindingUtil.inflate(inflater, BillingLayoutIds.billing_feature_data_item, root, attachToRoot);
    }
}
