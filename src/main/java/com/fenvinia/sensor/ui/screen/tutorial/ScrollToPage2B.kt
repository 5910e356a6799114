/*
 * Jumps the pager to page index 2 without animation, suspending until done.
 */
package com.fenvinia.sensor.ui.screen.tutorial

import androidx.compose.foundation.pager.PagerState

internal suspend fun scrollToPage2B(pagerState: PagerState) {
    pagerState.scrollToPage(2)
}
