/*
 * Holds the pending-users views shared with PendingUsersBinding, along with the view model field
 * it reads. The 1 passed to ViewDataBinding reserves one observable slot, the local id 0 used for
 * isEmpty.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvinia.sensor.ui.screen.pendingusers.PendingUsersViewModel;
import listener.ViewBindingListener;

public abstract class PendingUsersBindingBase extends ViewDataBinding {
    public final ViewBindingListener pendingUsersAdapterListener;
    public final TextView emailView;
    public final RecyclerView pendingUsersList;

    public PendingUsersBindingBase(View rootView, TextView emailView, RecyclerView recyclerView, ViewBindingListener listener) {
        super((Object) null, rootView, 1);
        this.emailView = emailView;
        this.pendingUsersList = recyclerView;
        this.pendingUsersAdapterListener = listener;
    }

    /**
     * Read at each binding pass; assigning this field alone schedules no pass.
     */
    public PendingUsersViewModel pendingUsersViewModel;
}
