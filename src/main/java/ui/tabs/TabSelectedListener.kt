package ui.tabs

import androidx.viewpager.widget.ViewPager
import app.util.AppUtils
import com.fenvinia.sensor.ui.screen.allusers.AllUsersFragment
import com.fenvinia.sensor.ui.screen.history.HistoryFragment
import com.fenvinia.sensor.ui.screen.history.HistoryFragmentAction
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper
import dialogs.DeferredAction
import com.google.android.material.tabs.TabLayout.Tab
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener as TabListener

/**
 * A [TabListener] that reacts to tab selection depending on [kind]:
 * 0 switches the pager of an [AllUsersFragment], 1 runs a deferred action for a
 * [HistoryFragment] (through the advert viewer unless the view model allows skipping it),
 * and any other value switches a plain [ViewPager].
 *
 * @param target The fragment or ViewPager that handles the selection
 * @param kind Selects how [target] is treated
 */
class TabSelectedListener(val target: Any, val kind: Int) : TabListener {
	/**
	 * Called when a tab is selected.
	 *
	 * @param tab The tab that was selected
	 */
    override fun onTabSelected(tab: Tab) {
        // The cast for each kind throws ClassCastException if target is of another type.
        when (kind) {
            1 -> {
	            val fragment = target as HistoryFragment
				val action = DeferredAction(2, tab, fragment)
	            // Premium users with this flag run the action at once and skip the ad.
	            if (fragment.historyViewModel.premiumState.shouldUnlockAllReportsAndSkipAdIfPremium) {
		            action.invoke()
	            } else {
		            // Throws IllegalArgumentException when no advert viewer is set; otherwise the
		            // action is handed to the ad flow wrapped in HistoryFragmentAction.
		            val advertViewer = requireNotNull(AdvertHelper.advertViewer)
		            AppUtils.showAd(advertViewer, HistoryFragmentAction(action, 1))
	            }
            }
            // Tab position is used directly as the pager page index, so tabs and pages must stay
            // in the same order.
            0 -> (target as AllUsersFragment).binding.usersPager.setCurrentItem(tab.position)
            else -> (target as ViewPager).setCurrentItem(tab.position)
        }
    }

    override fun onTabUnselected(tab: Tab) {
    }

    override fun onTabReselected(tab: Tab) {
    }
}
