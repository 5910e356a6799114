/*
 * Picks the tutorial title string from a page index, a tutorial route and a push role, and writes
 * it into the title state. Pages 0 and 3 ignore the route. Page 1 depends on the route. Page 2
 * depends on the route and, for PUSH, also on the master or slave role.
 */
package com.fenvinia.sensor.ui.screen.tutorial

import android.content.Context
import androidx.compose.runtime.MutableState
import app.res.StringResources

internal fun updateTitle(
    pair: Pair<Pair<Int, TutorialRoute>, MasterSlaveRoute>,
    context: Context,
    title: MutableState<String>,
) {
    // Flattens the nested pair into a Triple so all three values can be destructured in one
    // statement.
    val (page, route, pushRoute) = Triple(
        pair.first.first,
        pair.first.second,
        pair.second,
    )
    println("========== pager state $page $route $pushRoute")
    // Any other page index matches no branch and leaves the previous title in place.
    when (page) {
        0 -> {
            title.value = context.getString(StringResources.tutorial)
        }

        1 -> {
            title.value = when (route) {
                TutorialRoute.PUSH -> context.getString(StringResources.device)
                TutorialRoute.EMAIL -> context.getString(StringResources.email)
                TutorialRoute.HISTORY -> context.getString(StringResources.history)
            }
        }

        2 -> {
            title.value = when (route) {
                // Example: page 2 with PUSH and SLAVE gives the slave string. Page 2 with EMAIL
                // gives levels_name whatever the role.
                TutorialRoute.PUSH -> when (pushRoute) {
                    MasterSlaveRoute.SLAVE -> context.getString(StringResources.slave)
                    MasterSlaveRoute.MASTER -> context.getString(StringResources.master)
                }
                TutorialRoute.EMAIL -> context.getString(StringResources.levels_name)
                TutorialRoute.HISTORY -> context.getString(StringResources.levels_name)
            }
        }

        3 -> {
            title.value = context.getString(StringResources.levels_name)
        }
    }
}
