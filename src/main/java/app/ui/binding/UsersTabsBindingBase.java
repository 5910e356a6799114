/*
 * Holds a tab layout and a view pager and reserves no observable slots with ViewDataBinding, so
 * nothing here reacts to data changes.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public abstract class UsersTabsBindingBase extends ViewDataBinding {

    public final TabLayout usersTabs;
    public final ViewPager usersPager;

    public UsersTabsBindingBase(View root, TabLayout usersTabs, ViewPager usersPager) {
        super((Object) null, root, 0);
        this.usersTabs = usersTabs;
        this.usersPager = usersPager;
    }
}
