/*
 * Declares the home screen's views and view model for a ViewDataBinding with one observable slot,
 * which HomeBindingImpl uses for errorEvent. Every view field is final and assigned once in the
 * constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import app.adapter.MultiTypeAdapter;
import app.dispatch.TaggedDispatcher;
import com.fenvinia.sensor.ui.screen.home.HomeViewModel;

public abstract class HomeBinding extends ViewDataBinding {
	public final RelativeLayout adsContainer;
	public final BottomNavigationView bottomNavigation;
	public final DrawerLayout drawerLayout;
	/**
	 * These and appBarBinding wrap included layouts, and are null when HomeBindingImpl finds no
	 * view in their slot.
	 */
	public final ConstraintLayoutHolder internalErrorHolder;
	public final MultiTypeAdapter internetErrorHolder;
	public final TaggedDispatcher appBarBinding;
	public final NavigationView navigationView;
	/**
	 * HomeBindingImpl.setVariable assigns this and marks bit 2 dirty.
	 */
	public HomeViewModel viewModel;

	public HomeBinding(View rootRef, RelativeLayout adsContainer, BottomNavigationView bottomNavigation, DrawerLayout drawerLayout, ConstraintLayoutHolder internalErrorHolder, MultiTypeAdapter internetErrorHolder, TaggedDispatcher appBarBinding, NavigationView navigationView) {
		super(null, rootRef, 1);
		this.adsContainer = adsContainer;
		this.bottomNavigation = bottomNavigation;
		this.drawerLayout = drawerLayout;
		this.internalErrorHolder = internalErrorHolder;
		this.internetErrorHolder = internetErrorHolder;
		this.appBarBinding = appBarBinding;
		this.navigationView = navigationView;
	}
}
