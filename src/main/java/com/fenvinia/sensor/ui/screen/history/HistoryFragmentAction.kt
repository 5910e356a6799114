package com.fenvinia.sensor.ui.screen.history

import com.google.android.material.tabs.TabLayout

/**
 * Kind 1 on a [HistoryFragment]: shows the list of the selected tab. On any other target it runs
 * that target as an action (the callback after an advert).
 */
class HistoryFragmentAction(val target: Any, val kind: Int) : TabLayout.OnTabSelectedListener, () -> Unit {
    override fun onTabSelected(tab: TabLayout.Tab) {
        val fragment = target as HistoryFragment
        fragment.historyViewModel.tab.value = HistoryItem.entries[tab.position]
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (target as () -> Unit).invoke()
    }
}
