/*
 * Binds the devices screen layout to its view model and shows the placeholder text only while the
 * model's empty-state LiveData holds true. The constructor resolves the views into an array, hands
 * most of them to the base class, keeps the placeholder and marks a full rebind. A change in the
 * observed LiveData sets flag 1 through onFieldChange. executeBindings takes and clears the flags
 * under a lock, registers the LiveData again and applies the placeholder visibility.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvinia.sensor.ui.screen.devices.DevicesViewModel;
import com.budiyev.android.codescanner.CodeScannerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import progress.ProgressLayoutBinding;
import app.res.IdRes;

public final class DevicesBinding extends DevicesScreenBindingBase {

    @NonNull
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();

        sViewsWithIds.put(IdRes.progress, 2);
        sViewsWithIds.put(IdRes.devicesList, 3);
        sViewsWithIds.put(IdRes.addBtn, 4);
        sViewsWithIds.put(IdRes.qrBtn, 5);
        sViewsWithIds.put(IdRes.codeScannerView, 6);
    }

    /**
     * Value 1 marks the empty-state LiveData and value 4 a full rebind; executeBindings tests both
     * through mask 7.
     */
    public long mDirtyFlags = -1L;

    @NonNull
    public final TextView placeholderView;

    public DevicesBinding(@NonNull final View root) {
        this(root, mapBindings(null, root, 7, null, sViewsWithIds));
    }

    private DevicesBinding(@NonNull final View root, final Object[] bindings) {
        super(root, (FloatingActionButton) bindings[4], (CodeScannerView) bindings[6], (RecyclerView) bindings[3],
                bindings[2] != null ? ProgressLayoutBinding.bind((View) bindings[2]) : null,
                (FloatingActionButton) bindings[5]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.placeholderView = (TextView) bindings[1];
        this.placeholderView.setTag(null);
        this.setRootTag(root);
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean setVariable(final int variableId, final Object variable) {
        return false;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final DevicesViewModel viewModel = this.viewModel;
        final long emptyStateDirty = dirtyFlags & 7L;
        int vis = 0;
        if (emptyStateDirty != 0L) {
            final MutableLiveData<Boolean> emptyState;
            if (viewModel != null) {
                emptyState = viewModel.getEmptyState();
            }
            else {
                emptyState = null;
            }
            // Registers the current LiveData in slot 0, or drops the old registration when the
            // model or its LiveData is null, so later changes reach onFieldChange.
            this.updateLiveDataRegistration(0, emptyState);
            final boolean unbox = ViewDataBinding.safeUnbox(emptyState != null ? emptyState.getValue() : null);
            if (emptyStateDirty != 0L) {
                dirtyFlags |= unbox ? 16L : 8L;
            }
            // Null unboxes to false, so a missing or null empty state hides the placeholder (8,
            // GONE) and only true shows it (0, VISIBLE).
            if (!unbox) {
                vis = 8;
            }
        }
        if ((dirtyFlags & 7L) != 0L) {
            this.placeholderView.setVisibility(vis);
        }
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Only slot 0 is registered. A change of the whole LiveData (field id 0) marks value 1,
        // and returning true asks the base class to schedule a rebind.
        if (localFieldId == 0) {
            if (fieldId != 0) {
                return false;
            }
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }
}
