/*
 * Keeps the tutorial title in step with the pager. Each current page is joined with the given
 * route and push role into a nested pair and handed to updateTitle, which writes the title state.
 * The call suspends while collecting until its coroutine is cancelled.
 */
package com.fenvinia.sensor.ui.screen.tutorial

import android.content.Context
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

internal suspend fun runPagerEffect(
    pagerState: PagerState,
    route: TutorialRoute,
    pushRoute: MasterSlaveRoute,
    context: Context,
    title: MutableState<String>,
) {
    println("========== pager state start")
    // Updates the title whenever the page, the route or the push role changes
    combine(
        pagerState.run { snapshotFlow { currentPage } },
        route.run { snapshotFlow { this } },
        ::pagerStateAndRoute,
    ).combine(
        pushRoute.run { snapshotFlow { this } },
        ::pairWithMasterSlaveRoute,
    ).collectLatest {
        // combine waits for a first value from every source. Each snapshotFlow emits its current
        // value on collection, so the title is set at once.
        updateTitle(it, context, title)
    }
}
