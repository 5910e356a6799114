/*
 * Wraps the settings screen's views with no variables and no observed data. It maps seven views,
 * clears their binding tags and afterwards only keeps one pending flag. The constructor and
 * invalidateAll set flag 2 and request a rebind. executeBindings clears that flag through d(),
 * hasPendingBindings reports it through g(), and onFieldChange always declines through j().
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.res.IdRes;
import progress.ProgressLayoutBinding;

public final class SettingsScreenBinding extends SettingsScreenBindingBase {

    /**
     * Slots 2–6 come from these IDs; slots 0 and 1 come from binding tags.
     */
    public static final SparseIntArray VIEW_INDICES = new SparseIntArray();

    static {
        VIEW_INDICES.put(IdRes.progress, 2);
        VIEW_INDICES.put(IdRes.appbar, 3);
        VIEW_INDICES.put(IdRes.toolbar, 4);
        VIEW_INDICES.put(IdRes.settings, 5);
        VIEW_INDICES.put(IdRes.adsContainer, 6);
    }

    public long dirtyFlags = -1L;

    public SettingsScreenBinding(View root) {
        this(root, mapBindings((DataBindingComponent) null, root, 7, null, VIEW_INDICES));
    }

    private SettingsScreenBinding(View root, Object[] views) {
        // The progress slot may be empty, and then progressBinding stays null; otherwise the
        // included view is wrapped with ProgressLayoutBinding.bind.
        super(root,
                (RelativeLayout) views[6],
                (ConstraintLayout) views[0],
                views[2] != null ? ProgressLayoutBinding.bind((View) views[2]) : null,
                (Toolbar) views[4]
        );

        this.rootLayout.setTag(null);
        ((FrameLayout) views[1]).setTag(null);
        // main is not a parameter of the base constructor, so it is assigned here after super
        // returns.
        this.main = (FrameLayout) views[1];
        setRootTag(root);
        synchronized (this) {
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        d();
    }

    @Override
    public final boolean hasPendingBindings() {
        return g();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return j(localFieldId, object, fieldId);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    public final void d() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    public final boolean g() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    public final boolean j(int localFieldId, final Object object, int fieldId) {
        return false;
    }
}
