/*
 * Jumps the pager straight to the given page index without animation.
 */
package com.fenvinia.sensor.ui.screen.tutorial

import androidx.compose.foundation.pager.PagerState

internal suspend fun scrollToPageIndex(pagerState: PagerState, page: Int) {
    pagerState.scrollToPage(page)
}
