package tabs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.fenvinia.sensor.ui.screen.pendingusers.PendingUsersFragment
import com.fenvinia.sensor.ui.screen.users.UsersFragment

/**
 * Pages of the users screen, in the order of its tabs: the organization's users, then the pending
 * applications.
 */
class TabsPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Two pages, matching the screen's two tabs.
     */
    override fun getCount(): Int = 2

    /**
     * Any position but 0 gives pending users; a fresh fragment is made only when the manager lacks
     * one.
     */
    override fun getItem(position: Int): Fragment =
        if (position == 0) UsersFragment() else PendingUsersFragment()
}
