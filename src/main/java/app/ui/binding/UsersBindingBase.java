/*
 * Holds the users views, the header binding built by bindHeader, and the view model field for
 * UsersBinding. The 1 passed to ViewDataBinding reserves the single observable slot, local id 0,
 * used for empty.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvinia.sensor.ui.screen.users.UsersViewModel;
import listener.ViewBindingListener;

public abstract class UsersBindingBase extends ViewDataBinding {
    /**
     * Null when the layout has no header include; bindHeader throws rather than build it when the
     * include lacks its required text views.
     */
    public final HeaderBinding headerBinding;
    public final ViewBindingListener progressListener;
    public final TextView emptyStateText;
    public final RecyclerView usersList;

    public UsersBindingBase(View rootView, HeaderBinding binding, ViewBindingListener listener, TextView textView, RecyclerView recyclerView) {
        super((Object) null, rootView, 1);
        this.headerBinding = binding;
        this.progressListener = listener;
        this.emptyStateText = textView;
        this.usersList = recyclerView;
    }

    public UsersViewModel usersViewModel;
}
