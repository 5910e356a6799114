package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.res.IdRes;

/**
 * Binding with no expressions. Unlike the other bindings, dirtyFlags starts at 0 and l() is never
 * called, so g() reports no pending work.
 */
public final class UsersTabsBinding extends UsersTabsBindingBase {

    public static final SparseIntArray VIEW_INDICES = new SparseIntArray();

    static {
        VIEW_INDICES.put(IdRes.usersTabLayout, 1);
        VIEW_INDICES.put(IdRes.usersViewPager, 2);
    }

    public long dirtyFlags;

    public UsersTabsBinding(View root, TabLayout usersTabs, ViewPager usersPager) {
        super(root, usersTabs, usersPager);
    }

    @Override
    public final void d() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean g() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final boolean j(int localFieldId, final Object object, int fieldId) {
        return false;
    }
}
