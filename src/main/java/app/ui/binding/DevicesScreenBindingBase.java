/*
 * Holds a device list, the binding of an included progress layout, two floating action buttons and
 * a code scanner view, plus a mutable DevicesViewModel field. The constructor reserves one
 * observable slot with ViewDataBinding. It takes its views in an order that differs from the field
 * order, so callers must match arguments by position.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.budiyev.android.codescanner.CodeScannerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.fenvinia.sensor.ui.screen.devices.DevicesViewModel;
import progress.ProgressLayoutBinding;

public abstract class DevicesScreenBindingBase extends ViewDataBinding {

    public final RecyclerView devicesList;
    public final ProgressLayoutBinding emptyStateBinding;
    public final FloatingActionButton refreshFab;
    public final FloatingActionButton scanFab;
    public final CodeScannerView scannerView;
    public DevicesViewModel viewModel;

    public DevicesScreenBindingBase(View root,
            FloatingActionButton scanFab,
            CodeScannerView scannerView,
            RecyclerView devicesList,
            ProgressLayoutBinding emptyStateBinding,
            FloatingActionButton refreshFab) {
        super((Object) null, root, 1);
        this.scanFab = scanFab;
        this.scannerView = scannerView;
        this.devicesList = devicesList;
        this.emptyStateBinding = emptyStateBinding;
        this.refreshFab = refreshFab;
    }
}
