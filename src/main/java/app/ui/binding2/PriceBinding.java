/*
 * Binds a PriceData value to two price labels inside a container, inflated from
 * billing_feature_header_item. setPriceData stores the data and sets dirty bit 0x1, invalidateAll
 * sets 0x2, and either one requests a rebind. executeBindings then takes and clears the bits and
 * copies the monthly and annual texts to their labels. No fields are observed and no variables are
 * accepted by id, so data enters through setPriceData.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.res.billing.BillingLayoutIds;
import item.PriceData;

import com.google.android.material.textview.MaterialTextView;

public final class PriceBinding extends ViewDataBinding {
    public static final int CLASS_INIT_MARKER;

    static {
        CLASS_INIT_MARKER = 0;
    }

    @NonNull
    public final MaterialTextView monthlyLabel;
    @NonNull
    public final ConstraintLayout priceContainer;
    @NonNull
    public final MaterialTextView annualLabel;
    /**
     * Read only in executeBindings; null is allowed, and it sends null text to both labels on the
     * next bind.
     */
    @Nullable
    public PriceData mpriceData;
    /**
     * Bit 0x1 marks new data and 0x2 a full rebind; guarded by the binding's monitor.
     */
    public long dirtyFlags;

    public PriceBinding(View root, MaterialTextView monthlyLabel, ConstraintLayout priceContainer,
            MaterialTextView annualLabel) {
        super(null, root, 0);
        this.monthlyLabel = monthlyLabel;
        this.priceContainer = priceContainer;
        this.annualLabel = annualLabel;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Copies and clears the bits together, so a setPriceData call that arrives during the
        // update is kept for a later pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        PriceData priceData = mpriceData;
        String monthlyText = null;
        String annualText = null;

        // 0x3 matches either bit, so new data and invalidateAll lead to the same work: both labels
        // are read and set.
        if ((dirtyFlags & 0x3L) != 0) {
            if (priceData != null) {
                monthlyText = priceData.monthlyText;
                annualText = priceData.annualText;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.monthlyLabel, monthlyText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.annualLabel, annualText);
        }
    }

    /** Sets the row's data and rebinds on the next frame. */
    public void setPriceData(@Nullable PriceData priceData) {
        // Stored before the bit is set, so the pass that sees 0x1 reads this value. Until that
        // pass runs, hasPendingBindings returns true.
        this.mpriceData = priceData;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public static PriceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, BillingLayoutIds.billing_feature_header_item, root, attachToRoot);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }
}
