/*
 * Binds the users screen. It maps eight view slots, validates and wraps an included header layout,
 * wraps the optional progress include, and switches four views' visibility from the view model's
 * empty LiveData. In dirtyFlags, bit 0x1 marks an empty change and 0x4 marks a full invalidation;
 * either one reapplies all four visibilities in executeBindings. The view model comes from
 * usersViewModel in the base class, since setVariable accepts nothing.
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
import views.Drawables;
import com.fenvinia.sensor.ui.screen.users.UsersViewModel;
import listener.ViewBindingListener;

public final class UsersBinding extends UsersBindingBase {

    public static final SparseIntArray pendingViewIds = new SparseIntArray();
    static {
        // Slots 5 to 7 come from these ids: slot 5 is the header include checked by bindHeader,
        // and slot 6 is the progress include.
        pendingViewIds.put(IdRes.headerUser, 5);
        pendingViewIds.put(IdRes.progress, 6);
        pendingViewIds.put(IdRes.usersList, 7);
    }

    public final View headerView;

    public final View progressView;
    public final TextView emailText;
    public long dirtyFlags = -1;

    public UsersBinding(View root) {
        this(root, mapBindings((DataBindingComponent) null, root, 8, null, pendingViewIds));
    }

    private UsersBinding(View root, Object[] bindings) {
        // bindHeader is static because its result is needed as a constructor argument before the
        // object exists.
        this(root, bindings, bindHeader(bindings), bindings[6]);
    }

    /**
     * Returns null when the header include is absent. When it is present, it must hold child views
     * with ids emailTv and permissionsTv; missingId tracks which lookup failed, so the exception
     * names emailTv if the first is missing and permissionsTv if only the second is. The root is
     * cast to ConstraintLayout only after emailTv is found.
     */
    private static HeaderBinding bindHeader(Object[] bindings) {
        Object headerUserPtr = bindings[5];
        HeaderBinding header;
        // the included header layout must contain both text views
        headerBound: {
            if (headerUserPtr != null) {
                View headerRoot = (View) headerUserPtr;
                int missingId = IdRes.emailTv;
                if ((TextView) Drawables.findChildViewById(headerRoot, missingId) != null) {
                    ConstraintLayout headerLayout = (ConstraintLayout) headerRoot;
                    missingId = IdRes.permissionsTv;
                    if ((TextView) Drawables.findChildViewById(headerRoot, missingId) != null) {
                        header = new HeaderBinding(headerLayout);
                        break headerBound;
                    }
                }
                String resourceName = headerRoot.getResources().getResourceName(missingId);
                // getResourceName turns the numeric id into its resource name for the message.
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            header = null;
        }
        return header;
    }

    private UsersBinding(View root, Object[] bindings, HeaderBinding header, Object progressRoot) {
        // Slot 1 becomes emptyStateText and slot 7 becomes usersList in the base class; slots 2 to
        // 4 are kept here.
        super(root, header, progressRoot != null ? ViewBindingListener.bind((View) progressRoot) : null, (TextView) bindings[1], (RecyclerView) bindings[7]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        headerView = (View) bindings[2];
        headerView.setTag(null);
        progressView = (View) bindings[3];
        progressView.setTag(null);
        emailText = (TextView) bindings[4];
        emailText.setTag(null);
        emptyStateText.setTag(null);
        setRootTag(root);
        // request the initial binding
        synchronized (this) {
            // 0x4 is the full-invalidation bit, so the first pass reads empty and sets all four
            // visibilities.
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
        return false;
    }

    @Override
    public final void executeBindings() {
        // localize variables for thread safety
        final int headerViewVisibility;
        final int progressViewVisibility;
        final int emailTextVisibility;
        final int emptyStateTextVisibility;
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final UsersViewModel viewModel = this.usersViewModel;

        if ((dirtyFlags & 0x7L) != 0) {
            final LiveData empty = viewModel == null ? null : viewModel.getEmpty();
            updateLiveDataRegistration(0, empty);
            // A null view model or value counts as not empty. When not empty, headerView,
            // progressView and emptyStateText show and emailText hides; when empty, only emailText
            // shows.
            boolean viewModelEmpty = safeUnbox(empty == null ? null : (Boolean) empty.getValue());
            if ((dirtyFlags & 0x7L) != 0) {
                if (viewModelEmpty) {
                    dirtyFlags |= 0x50L;
                }
                else {
                    dirtyFlags |= 0x28L;
                }
            }

            headerViewVisibility = viewModelEmpty ? View.GONE : View.VISIBLE;
            progressViewVisibility = viewModelEmpty ? View.GONE : View.VISIBLE;
            emailTextVisibility = viewModelEmpty ? View.VISIBLE : View.GONE;
            emptyStateTextVisibility = viewModelEmpty ? View.GONE : View.VISIBLE;
        }
        else {
            emailTextVisibility = 0;
            headerViewVisibility = 0;
            progressViewVisibility = 0;
            emptyStateTextVisibility = 0;
        }
        // All four writes share one mask, so any single change reapplies every visibility.
        if ((dirtyFlags & 0x7L) != 0) {
            headerView.setVisibility(headerViewVisibility);
            progressView.setVisibility(progressViewVisibility);
            emailText.setVisibility(emailTextVisibility);
            emptyStateText.setVisibility(emptyStateTextVisibility);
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
                // Only fieldId 0 from local id 0, the empty registration, marks bit 0x1.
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
