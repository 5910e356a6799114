/*
 * Concrete binding for the list layout that binds no expressions: it only tracks whether a rebind
 * was requested, and it accepts no variables or observed fields.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.res.billing.BillingViewIds;

public final class ListItemBinding extends ListBinding {
    /**
     * Maps the recyclerView view id to binding slot 1 for view lookup.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(BillingViewIds.recyclerView, 1);
    }
    /**
     * Set to 0x2 by invalidateAll and cleared by executeBindings; any nonzero value means a rebind
     * is pending.
     */
    public long dirtyFlags;

    public ListItemBinding(View root, RecyclerView itemList, ConstraintLayout container) {
        super(root, itemList, container);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        // There is nothing to bind, so a run only clears the pending flag.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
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
