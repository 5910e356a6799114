/*
 * Holds an ad container, a root layout, a toolbar and the binding of an included progress layout,
 * plus a frame that the subclass assigns after construction.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import progress.ProgressLayoutBinding;

public abstract class SettingsScreenBindingBase extends ViewDataBinding {

    public final RelativeLayout adsContainer;
    public final ConstraintLayout rootLayout;
    public final Toolbar toolbar;
    /**
     * Null when the mapped layout has no view in the progress slot.
     */
    public final ProgressLayoutBinding progressBinding;
    /** The frame around the settings fragment container (binding_1). */
    public FrameLayout main;

    public SettingsScreenBindingBase(View root,
            RelativeLayout adsContainer,
            ConstraintLayout rootLayout,
            ProgressLayoutBinding progressBinding,
            Toolbar toolbar) {
        // Zero observable slots, so no data change on this binding triggers a rebind.
        super((Object) null, root, 0);
        this.adsContainer = adsContainer;
        this.rootLayout = rootLayout;
        this.progressBinding = progressBinding;
        this.toolbar = toolbar;
    }
}
