/*
 * Sets the page-count state for a route. Each listed route gets four pages, matching the page
 * indices 0 to 3 that updateTitle handles.
 */
package com.fenvinia.sensor.ui.screen.tutorial

import androidx.compose.runtime.MutableState

internal fun updatePagesCount(route: TutorialRoute, pagesCount: MutableState<Int>) {
    when (route) {
        TutorialRoute.PUSH -> pagesCount.value = 4
        TutorialRoute.EMAIL -> pagesCount.value = 4
        TutorialRoute.HISTORY -> pagesCount.value = 4
    }
}
