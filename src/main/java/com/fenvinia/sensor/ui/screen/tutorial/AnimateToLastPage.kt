/*
 * Animates the pager to its last page, index pageCount minus one, using a default spring and
 * suspending until the scroll ends.
 */
package com.fenvinia.sensor.ui.screen.tutorial

import androidx.compose.animation.core.spring
import androidx.compose.foundation.pager.PagerState

internal suspend fun animateToLastPage(pagerState: PagerState) {
    pagerState.animateScrollToPage(
        pagerState.pageCount - 1,
        animationSpec = spring(),
    )
}
