/*
 * Binds a layout made of a tab layout and a view pager, with no variables or observed data. The
 * View-only constructor maps three views, clears the root's binding tag, sets flag 1 and requests
 * one rebind. executeBindings then clears the flag through d(), and onFieldChange always returns
 * false through j().
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.res.IdRes;

public final class UsersTabsBinding extends UsersTabsBindingBase {

    public static final SparseIntArray VIEW_INDICES = new SparseIntArray();

    static {
        VIEW_INDICES.put(IdRes.usersTabLayout, 1);
        VIEW_INDICES.put(IdRes.usersViewPager, 2);
    }

    /**
     * Has no initializer, so it starts at 0. The public three-argument constructor leaves it at 0
     * and sets no root tag, so a binding built that way reports no pending bindings.
     */
    public long dirtyFlags;

    public UsersTabsBinding(View root, TabLayout usersTabs, ViewPager usersPager) {
        super(root, usersTabs, usersPager);
    }

    public UsersTabsBinding(View root) {
        this(root, mapBindings((DataBindingComponent) null, root, 3, null, VIEW_INDICES));
    }

    private UsersTabsBinding(View root, Object[] bindings) {
        this(root, (TabLayout) bindings[1], (ViewPager) bindings[2]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Stores the binding on the root view, then schedules the single pass that clears flag 1.
        setRootTag(root);
        synchronized (this) {
            this.dirtyFlags = 1L;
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
            this.dirtyFlags = 1L;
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
