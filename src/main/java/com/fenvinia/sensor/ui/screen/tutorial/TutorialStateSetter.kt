/*
 * Writes its argument into a Compose MutableState, cast by index. Index 0 expects a String, 1 a
 * Boolean, 2 a TutorialRoute, and any other index a MasterSlaveRoute.
 */
package com.fenvinia.sensor.ui.screen.tutorial

import androidx.compose.runtime.MutableState

class TutorialStateSetter(
    private val state: MutableState<Any?>,
    private val index: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (index) {
            0 -> state.value = p1 as String
            1 -> {
                // Only true is stored. A false value leaves the state as it was.
                if (p1 as Boolean) state.value = p1
            }

            2 -> {
                state.value = p1 as TutorialRoute
                println("============= tutorial onRoute $p1 ${state.value}")
            }

            else -> state.value = p1 as MasterSlaveRoute
        }
    }
}
