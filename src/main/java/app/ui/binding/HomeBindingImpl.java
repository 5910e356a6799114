/*
 * Binds the home layout to HomeViewModel through one LiveData slot. Static helpers wrap the
 * included internal-error, internet-error and app-bar layouts, each throwing when a required child
 * is missing. executeBindings takes the dirty bits under the lock, re-registers errorEvent in slot
 * 0, and makes the bottom navigation invisible when its value is true. setVariable sets bit 2 and
 * onFieldChange sets bit 1; both lie in mask 7, so either recomputes the visibility.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import app.adapter.MultiTypeAdapter;
import app.dispatch.TaggedDispatcher;
import app.res.IdRes;
import com.fenvinia.sensor.ui.screen.home.HomeViewModel;
import progress.ProgressLayoutBinding;

public final class HomeBindingImpl extends HomeBinding {
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();
	/**
	 * -1 sets every bit, so hasPendingBindings returns true until the constructor replaces it with
	 * 4.
	 */
	public long dirtyFlags = -1;

	static {
		// Slots 3 to 8 come from this id table. Slots 0 to 2 (the drawer, the ConstraintLayout and
		// the bottom navigation) have their tags cleared in the constructor.
		sViewsWithIds.put(IdRes.mainToolbar, 3);
		sViewsWithIds.put(IdRes.progress, 4);
		sViewsWithIds.put(IdRes.internalErrorContainer, 5);
		sViewsWithIds.put(IdRes.internetErrorContainer, 6);
		sViewsWithIds.put(IdRes.adsContainer, 7);
		sViewsWithIds.put(IdRes.navigationView, 8);
	}

	public HomeBindingImpl(View view) {
		this(view, mapBindings(null, view, 9, null, sViewsWithIds));
	}

	private HomeBindingImpl(View view, Object[] bindings) {
		// The bind helpers run while the super call's arguments are evaluated, so they are static
		// and must not touch instance fields.
		super(view, (RelativeLayout)bindings[7], (BottomNavigationView)bindings[2], (DrawerLayout)bindings[0], bindInternalErrorHolder(bindings[5]), bindInternetErrorAdapter(bindings[6]), bindAppBar(bindings[3]), bindNavigation(bindings));
		bottomNavigation.setTag(null);
		drawerLayout.setTag(null);
		((ConstraintLayout)bindings[1]).setTag(null);
		setRootTag(view);
		synchronized(this) {
			// Bit 4 lies inside mask 7, so the first executeBindings() sets the bottom navigation visibility
			// before errorEvent has ever changed.
			dirtyFlags = 4;
		}
		requestRebind();
	}

	/**
	 * Returns null when slot 5 is empty. Throws NullPointerException naming the guideline resource
	 * when the container lacks that child.
	 */
	private static ConstraintLayoutHolder bindInternalErrorHolder(Object object) {
		if(object == null) {
			return null;
		}
		var view = (View)object;
		var layout = (ConstraintLayout)view;

		var guideline = (Guideline)ViewBindings.findChildViewById(view, IdRes.guideline);
		if(guideline == null) {
			String resourceName = view.getResources().getResourceName(IdRes.guideline);
			throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
		}
		return new ConstraintLayoutHolder(layout);
	}

	/**
	 * Runs the same guideline check as bindInternalErrorHolder, for slot 6, then wraps the layout
	 * with the constant 12.
	 */
	private static MultiTypeAdapter bindInternetErrorAdapter(Object object) {
		if(object == null) {
			return null;
		}
		var view = (View)object;
		var layout = (ConstraintLayout)view;

		var guideline = (Guideline)ViewBindings.findChildViewById(view, IdRes.guideline);
		if(guideline == null) {
			String resourceName = view.getResources().getResourceName(IdRes.guideline);
			throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
		}
		return new MultiTypeAdapter(layout, 12);
	}

	/**
	 * Requires a toolbar child in the app bar from slot 3; otherwise throws NullPointerException
	 * with that id's resource name.
	 */
	private static TaggedDispatcher bindAppBar(Object object) {
		if(object == null) {
			return null;
		}
		var view = (View)object;
		var binding = (AppBarLayout)view;

		var toolbar = (Toolbar)ViewBindings.findChildViewById(view, IdRes.toolbar);
		if(toolbar == null) {
			String resourceName = view.getResources().getResourceName(IdRes.toolbar);
			throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
		}
		return new TaggedDispatcher(18, binding, toolbar);
	}

	/**
	 * Binds the progress include in slot 4 when present, then returns slot 8, which may be null.
	 */
	private static NavigationView bindNavigation(Object[] bindings) {
		var navigationView = (NavigationView)bindings[8];
		if(bindings[4] != null) {
			ProgressLayoutBinding.bind((View)bindings[4]);
		}
		return navigationView;
	}

	@Override
	protected final void executeBindings() {
		long flags;
		synchronized(this) {
			flags = dirtyFlags;
			dirtyFlags = 0;
		}
		var viewModel = this.viewModel;
		int bottomNavigationVisibility = 0;
		{
			Boolean showErrorScreen = null;
			// 7 covers bits 1, 2 and 4. Bit 1 is the errorEvent change set by onFieldChange. showErrorScreen
			// stays null when there is no viewModel or live value.
			if(((flags & 7) != 0)) {
				{
					var errorEventLive = viewModel != null? viewModel.errorEvent : null;
					updateLiveDataRegistration(0, errorEventLive);
					if(errorEventLive != null) {
						showErrorScreen = (Boolean)errorEventLive.getValue();
					}
				}
				// safeUnbox turns a null Boolean into false, so without a view model or a value
				// the bar stays visible.
				boolean hideBottomNavigation = safeUnbox(showErrorScreen);
				if(((flags & 7) != 0)) {
					flags |= hideBottomNavigation? 16 : 8;
				}
				{
					// 4 is View.INVISIBLE, which keeps the bar's space; 0 is View.VISIBLE.
					bottomNavigationVisibility = hideBottomNavigation? 4 : 0;
				}
			}
		}
		if(((flags & 7) != 0)) {
			bottomNavigation.setVisibility(bottomNavigationVisibility);
		}
	}

	@Override
	public final void invalidateAll() {
		synchronized(this) {
			// Assigns rather than ORs, dropping pending bits 1 and 2. Bit 4 still lies in mask 7,
			// so the next pass rereads errorEvent anyway.
			dirtyFlags = 4;
		}
		requestRebind();
	}

	/**
	 * The only variable is the view model; it is set through the field, as HomeActivity does.
	 */
	@Override
	public final boolean setVariable(int variableId, Object variable) {
		// variableId is ignored. Any other object, including null, returns false and leaves
		// viewModel and dirtyFlags unchanged.
		if(variable instanceof HomeViewModel) {
			viewModel = (HomeViewModel)variable;
			synchronized(this) {
				// Bit 2 lies in mask 7, so the next pass registers the new model's errorEvent.
				dirtyFlags |= 2;
			}
			requestRebind();
			return true;
		}
		return false;
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized(this) {
			if(dirtyFlags == 0) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch(localFieldId) {
			case 0:
				{
					var _observable = (MutableLiveData)object;
					// Only fieldId 0 from slot 0 sets bit 1 and returns true; other changes are
					// ignored.
					if(fieldId == 0) {
						synchronized(this) {
							dirtyFlags |= 1;
						}
						return true;
					}
					return false;
				}
		}
		return false;
	}
}
