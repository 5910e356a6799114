package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.res.billing.BillingViewIds;
import item.PlanHeaderState;

import com.google.android.material.textview.MaterialTextView;

/**
 * Binds one feature row of billing_feature_data_item: icon, title and description.
 */
public final class FeatureDataItemBinding extends PlanHeaderBinding {
    /** Views with ids that carry no bindings, by their index in the inflated tree. */
    public static final SparseIntArray includes;
    static {
        includes = new SparseIntArray();
        includes.put(BillingViewIds.innerLayout, 4);
        includes.put(BillingViewIds.bottomBarrier, 5);
        includes.put(BillingViewIds.bottomMargin, 6);
    }
    /**
     * Bit 0x1 marks a new view model, 0x2 a full rebind; read and written only under the lock on
     * this.
     */
    public long dirtyFlags;

    public FeatureDataItemBinding(View root, MaterialTextView titleText, ImageView iconImage,
            ConstraintLayout headerContainer, MaterialTextView subtitleText) {
        super(root, titleText, iconImage, headerContainer, subtitleText);
    }

    @Override
    public void setViewModel(@Nullable PlanHeaderState viewModel) {
        this.viewModel = viewModel;
        // The lock pairs with executeBindings, which reads and clears these flags.
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing in one locked step means a change arriving mid-bind sets a fresh
            // flag and is not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        PlanHeaderState state = viewModel;
        // 0x3 covers both bits; with no view model the views keep their previous content.
        if ((dirtyFlags & 0x3L) != 0L && state != null) {
            TextViewBindingAdapter.setText(titleText, state.title);
            TextViewBindingAdapter.setText(subtitleText, state.description);
            iconImage.setImageResource(state.iconId);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing: a pending 0x1 is replaced, but 0x2 alone binds the same
            // views.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is bound by id; the view model arrives only through setViewModel.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }
}
