/*
 * Sends a dialog result to the tutorial view model, chosen by index. Index 0 sets the name and
 * index 1 the alert level. When pendingChanges is not null, the continue variant gets that item,
 * and otherwise the plain setter runs. Any other index passes the value on to ma, used as a route
 * callback.
 */
package com.fenvinia.sensor.ui.screen.tutorial

import kotlinx.coroutines.launch

class TutorialValueHandler(
    private val ma: Any,
    private val index: Int
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (index) {
            0 -> {
                val s = p1 as String
                val vm = (ma as TutorialActivity).viewModel
                val item = vm.pendingChanges
                when (item) {
                    null -> vm.launch { vm.setName(s) }

                    else -> {
                        // The name is written onto the pending item at once, before the launched
                        // update runs.
                        item.name = s
                        vm.launch { vm.continueSetName(item, s) }
                    }
                }
            }

            1 -> {
                val alertLevel = p1 as Int
                val vm = (ma as TutorialActivity).viewModel
                val item = vm.pendingChanges
                when (item) {
                    null -> vm.launch { vm.setAlertLevel(alertLevel) }

                    else -> vm.launch { vm.continueSetAlertLevel(item, alertLevel) }
                }
            }

            else -> {
                // For this index, ma must be a function that accepts a MasterSlaveRoute, not the
                // activity.
                @Suppress("UNCHECKED_CAST")
                (ma as (MasterSlaveRoute) -> Unit).invoke(p1 as MasterSlaveRoute)
            }
        }
    }
}
