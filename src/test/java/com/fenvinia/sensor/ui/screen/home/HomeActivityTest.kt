/*
 * Checks the app's entry path: the manifest's launch intent resolves to HomeActivity, which once
 * set up shows four bottom navigation items in a fixed order and shows the devices destination
 * first.
 */
package com.fenvinia.sensor.ui.screen.home

import android.os.Looper
import androidx.navigation.findNavController
import app.res.IdRes
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's start: the launcher of the manifest opens the home screen with the admin's destinations. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @Test
    fun launcherOpensHomeWithTheAdminDestinations() {
        val app = RuntimeEnvironment.getApplication()
        // requireNotNull fails the test if the manifest declares no launcher activity.
        val launch = requireNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName))
        assertEquals(HomeActivity::class.java.name, launch.component?.className)

        val activity = Robolectric.buildActivity(HomeActivity::class.java, launch).setup().get()
        // Lets posted main-thread work finish before the menu and navigation state are read.
        shadowOf(Looper.getMainLooper()).idle()

        val menu = activity.binding.bottomNavigation.menu
        // Compared as lists, so both the set of items and their order must match.
        assertEquals(
            listOf(IdRes.devicesFragment, IdRes.measurementFragment, IdRes.historyFragment, IdRes.usersFragment),
            (0 until menu.size()).map { menu.getItem(it).itemId }
        )
        val navController = activity.findNavController(IdRes.homeNavigationHostFragment)
        // The destination shown right after launch must be devices.
        assertEquals(IdRes.devicesFragment, navController.currentDestination?.id)
    }
}
