/*
 * Holds the user-details views and view model field for UserDetailsBinding. The 2 passed to
 * ViewDataBinding reserves two observable slots, local ids 0 and 1 for userName and
 * permissionLabels.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvinia.sensor.ui.screen.users.details.UserDetailsViewModel;
import com.google.android.material.button.MaterialButton;
import listener.ViewBindingListener;

public abstract class UserDetailsBindingBase extends ViewDataBinding {
    public final ViewBindingListener devicesAdapterListener;
    public final RecyclerView devicesList;
    public final TextView listOfDevicesText;
    public final MaterialButton reportButton;

    public UserDetailsBindingBase(View rootView, RecyclerView recyclerView, TextView textView, MaterialButton materialButton, ViewBindingListener listener) {
        super((Object) null, rootView, 2);
        this.devicesList = recyclerView;
        this.listOfDevicesText = textView;
        this.reportButton = materialButton;
        this.devicesAdapterListener = listener;
    }

    /**
     * Read by executeBindings at each pass; a new value takes effect on the next pass, since
     * assigning it requests none.
     */
    public UserDetailsViewModel userDetailsViewModel;
}
