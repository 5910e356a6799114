package navigation

/** The drawer's item listener. */
typealias ItemSelectedListener = com.google.android.material.navigation.NavigationView.OnNavigationItemSelectedListener

/** The navigation bar's item listener. */
typealias NavigationItemListener = com.google.android.material.navigation.NavigationBarView.OnItemSelectedListener
