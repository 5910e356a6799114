/*
 * Shows two tabs, users and pending, over a view pager whose pages come from a tabs adapter built
 * on the child fragment manager. onCreateView inflates the data-binding layout, then onViewCreated
 * builds the adapter, adds the tabs and links tabs and pager both ways, so a swipe moves the
 * selected tab and a tab tap moves the page.
 */
package com.fenvinia.sensor.ui.screen.allusers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.fenvinia.sensor.ui.screen.base.BaseFragment
import com.google.android.material.tabs.TabLayout
import app.ui.binding.UsersTabsBindingBase
import res.R
import tabs.TabsPagerAdapter

class AllUsersFragment : BaseFragment() {

	lateinit var binding: UsersTabsBindingBase
	lateinit var fragmentAdapter: TabsPagerAdapter

	override val layoutId: Int
		get() {
			return R.layout.fragment_all_users
		}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_all_users, container, false)
		// Lets LiveData bound in the layout follow this fragment's lifecycle.
		binding.lifecycleOwner = this
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		fragmentAdapter = TabsPagerAdapter(childFragmentManager)
		updateTabs(binding.usersTabs)

		val usersPager = binding.usersPager
		usersPager.adapter = fragmentAdapter
		usersPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(binding.usersTabs))
		binding.usersTabs.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(usersPager))
	}

	private fun updateTabs(tabLayout: TabLayout) {
		// tabCount == 0 selects only the first added tab; the second tab sees a count of one and
		// stays unselected.
		tabLayout.addTab(tabLayout.newTab().setText(R.string.users), tabLayout.tabCount == 0)
		tabLayout.addTab(
				tabLayout.newTab().setText(R.string.pending),
				tabLayout.tabCount == 0
		)
	}
}
