/*
 * Binds the user-details layout, writing the view model's user name into listOfDevicesText and its
 * permission labels into reportButton. The mapping constructor fills seven slots, wraps the
 * optional progress include and schedules a full pass with bit 0x8. Bits 0x1 and 0x2 mark changes
 * to the two LiveData, reported through onFieldChange, and executeBindings reads and writes each
 * value only when its own bit, 0x4 or 0x8 is set. The view model comes from userDetailsViewModel
 * in the base class, since setVariable accepts nothing.
 */
package app.ui.binding;

import views.TextBindings;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.res.IdRes;
import com.fenvinia.sensor.ui.screen.users.details.UserDetailsViewModel;
import com.google.android.material.button.MaterialButton;
import listener.ViewBindingListener;

public final class UserDetailsBinding extends UserDetailsBindingBase {

    /**
     * Slots 3 to 6 come from these ids; slot 3 is the progress include and slot 6 the devices
     * list.
     */
    public static final SparseIntArray pendingViewIds = new SparseIntArray();
    static {
        pendingViewIds.put(IdRes.progress, 3);
        pendingViewIds.put(IdRes.listOfDevicesTv, 4);
        pendingViewIds.put(IdRes.separator, 5);
        pendingViewIds.put(IdRes.devicesList, 6);
    }

    /**
     * Starts at 0, so a binding made through the five-argument constructor reports no pending work
     * until invalidateAll or a LiveData change sets a bit.
     */
    public long dirtyFlags;

    /**
     * Stores the given views through the base class only: no tags are cleared and no pass is
     * requested.
     */
    public UserDetailsBinding(View root, RecyclerView recyclerView, TextView textView, MaterialButton materialButton, ViewBindingListener listener) {
        super(root, recyclerView, textView, materialButton, listener);
    }

    public UserDetailsBinding(View root) {
        this(root, mapBindings((DataBindingComponent) null, root, 7, null, pendingViewIds));
    }

    private UserDetailsBinding(View root, Object[] bindings) {
        this(root, (RecyclerView) bindings[6], (TextView) bindings[1], (MaterialButton) bindings[2],
                bindings[3] != null ? ViewBindingListener.bind((View) bindings[3]) : null);
        listOfDevicesText.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        reportButton.setTag(null);
        setRootTag(root);
        synchronized (this) {
            // 0x8 is the full-invalidation bit and lies in both read masks, so the first pass sets
            // both texts.
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 8L;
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
        final String viewModelUserName;
        final String viewModelPermissionLabels;
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final UserDetailsViewModel viewModel = this.userDetailsViewModel;

        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd covers bits 0x1, 0x4 and 0x8, and 0xe swaps 0x1 for 0x2. A userName change (0x1)
            // therefore rewrites only listOfDevicesText, while 0x4 or 0x8 rewrites both; a null
            // view model registers null and writes null text.
            if ((dirtyFlags & 0xdL) != 0) {
                final LiveData userName = viewModel == null ? null : viewModel.getUserName();
                updateLiveDataRegistration(0, userName);
                viewModelUserName = userName == null ? null : (String) userName.getValue();
            }
            else {
                viewModelUserName = null;
            }
            if ((dirtyFlags & 0xeL) != 0) {
                final LiveData permissionLabels = viewModel == null ? null : viewModel.getPermissionLabels();
                updateLiveDataRegistration(1, permissionLabels);
                viewModelPermissionLabels = permissionLabels == null ? null : (String) permissionLabels.getValue();
            }
            else {
                viewModelPermissionLabels = null;
            }
        }
        else {
            viewModelPermissionLabels = null;
            viewModelUserName = null;
        }
        // The writes reuse the read masks, so the null placeholders from the else branches are
        // never applied.
        if ((dirtyFlags & 0xdL) != 0) {
            TextBindings.setText(listOfDevicesText, viewModelUserName);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextBindings.setText(reportButton, viewModelPermissionLabels);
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
        // Local id 0 is userName and id 1 is permissionLabels, matching the registrations in
        // executeBindings; each sets bit 1 << id, and only for fieldId 0.
        switch (localFieldId) {
            case 0 :
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x1L;
                        return true;
                    }
                }
                break;
            case 1 :
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x2L;
                        return true;
                    }
                }
                break;
        }
        return false;
    }
}
