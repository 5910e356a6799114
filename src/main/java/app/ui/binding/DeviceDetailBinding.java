/*
 * Declares the views and view model that a device-detail layout binds, with every view field final
 * once constructed. The 2 passed to ViewDataBinding reserves two observable slots, which
 * DeviceDetailBindingImpl fills with the device-name and usage-text LiveData.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvinia.sensor.ui.screen.users.details.device.UserDeviceViewModel;

import views.ViewBindingListener;

public abstract class DeviceDetailBinding extends ViewDataBinding {
	public final TextView firstText;
	public final TextView secondText;
	public final ViewBindingListener progress;
	public final RecyclerView shiftsList;
	public final ImageView statusIcon;
	/**
	 * DeviceDetailBindingImpl reads this on each d(). Its setVariable returns false, so this field
	 * is the only way in, and assigning it marks nothing dirty.
	 */
	public UserDeviceViewModel viewModel;

	public DeviceDetailBinding(View rootRef, TextView firstText, TextView secondText, ViewBindingListener progressView, RecyclerView shiftsList, ImageView statusIcon) {
		super((Object) null, rootRef, 2);
		this.firstText = firstText;
		this.secondText = secondText;
		this.progress = progressView;
		this.shiftsList = shiftsList;
		this.statusIcon = statusIcon;
	}
}
