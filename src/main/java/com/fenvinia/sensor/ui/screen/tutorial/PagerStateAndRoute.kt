/*
 * Pairs a page index with a tutorial route so the pager effect can combine flows.
 */
package com.fenvinia.sensor.ui.screen.tutorial

internal fun pagerStateAndRoute(
    page: Int,
    route: TutorialRoute,
): Pair<Int, TutorialRoute> {
    return Pair(
        page,
        route,
    )
}
