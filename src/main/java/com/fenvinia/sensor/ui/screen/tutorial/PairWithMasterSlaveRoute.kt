/*
 * Nests the page-and-route pair with a MasterSlaveRoute into the value that updateTitle later
 * unpacks.
 */
package com.fenvinia.sensor.ui.screen.tutorial

internal fun pairWithMasterSlaveRoute(
    pair: Pair<Int, TutorialRoute>,
    route: MasterSlaveRoute,
): Pair<Pair<Int, TutorialRoute>, MasterSlaveRoute> {
    return Pair(
        pair,
        route,
    )
}
