/*
 * Binds the pending-users layout. It maps six view slots, wraps the optional included progress
 * layout, and toggles three views' visibility from the view model's isEmpty LiveData. The view
 * model is read from the base-class field pendingUsersViewModel, since setVariable accepts
 * nothing. In dirtyFlags, bit 0x1 marks an isEmpty change set in onFieldChange, and 0x4 marks a
 * full invalidation; either one makes executeBindings read isEmpty and reapply all three
 * visibilities.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.res.IdRes;
import com.fenvinia.sensor.ui.screen.pendingusers.PendingUsersViewModel;
import listener.ViewBindingListener;

public final class PendingUsersBinding extends PendingUsersBindingBase {

    /**
     * Slots 4 and 5 come from these ids; slot 4 is an included layout passed on wrapped by
     * ViewBindingListener.bind.
     */
    public static final SparseIntArray pendingViewIds = new SparseIntArray();
    static {
        pendingViewIds.put(IdRes.progress, 4);
        pendingViewIds.put(IdRes.pendingUsersList, 5);
    }

    public final TextView emailText;

    public final View progressView;

    public long dirtyFlags = -1;

    public PendingUsersBinding(View root) {
        // Six slots, one past the highest mapped index 5.
        this(root, mapBindings((DataBindingComponent) null, root, 6, null, pendingViewIds));
    }

    private PendingUsersBinding(View root, Object[] bindings) {
        this(root, bindings, (TextView) bindings[1], (RecyclerView) bindings[5], bindings[4]);
    }

    private PendingUsersBinding(View root, Object[] bindings, final TextView textView, final RecyclerView recyclerView, final Object progressRoot) {

        // A missing progress include gives a null listener instead of a call to bind.
        super(root, textView, recyclerView, progressRoot != null ? ViewBindingListener.bind((View) progressRoot) : null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        progressView = (View) bindings[2];
        progressView.setTag(null);
        emailText = (TextView) bindings[3];
        emailText.setTag(null);
        emailView.setTag(null);
        setRootTag(root);
        // request the initial binding
        synchronized (this) {
            // 0x4 is the full-invalidation bit, so the first pass reads isEmpty and sets every
            // visibility.
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // No variable is accepted: every id and value returns false.
        return false;
    }

    @Override
    public final void executeBindings() {
        // localize variables for thread safety
        final int progressViewVisibility;
        final int emailTextVisibility;
        final int emailViewVisibility;
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final PendingUsersViewModel viewModel = this.pendingUsersViewModel;

        if ((dirtyFlags & 0x7L) != 0) {
            final LiveData isEmpty = viewModel == null ? null : viewModel.isEmpty();
            updateLiveDataRegistration(0, isEmpty);
            // A null view model or value counts as not empty, so progressView and emailView show
            // and emailText hides; when empty, only emailText is visible.
            boolean viewModelEmpty = safeUnbox(isEmpty == null ? null : (Boolean) isEmpty.getValue());
            if ((dirtyFlags & 0x7L) != 0) {
                if (viewModelEmpty) {
                    dirtyFlags |= 0x50L;
                }
                else {
                    dirtyFlags |= 0x28L;
                }
            }

            progressViewVisibility = viewModelEmpty ? View.GONE : View.VISIBLE;
            emailTextVisibility = viewModelEmpty ? View.VISIBLE : View.GONE;
            emailViewVisibility = viewModelEmpty ? View.GONE : View.VISIBLE;
        }
        else {
            progressViewVisibility = 0;
            emailViewVisibility = 0;
            emailTextVisibility = 0;
        }
        // All three writes share one mask, so any change reapplies every visibility together.
        if ((dirtyFlags & 0x7L) != 0) {
            progressView.setVisibility(progressViewVisibility);
            emailText.setVisibility(emailTextVisibility);
            emailView.setVisibility(emailViewVisibility);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only fieldId 0 from local id 0, the isEmpty registration, marks bit 0x1; other
                // events are ignored.
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x1L;
                        return true;
                    }
                }
                break;
        }
        return false;
    }

}
