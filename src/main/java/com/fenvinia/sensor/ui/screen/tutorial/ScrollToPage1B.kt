/*
 * Jumps the pager to page index 1 without animation, suspending until done.
 */
package com.fenvinia.sensor.ui.screen.tutorial

import androidx.compose.foundation.pager.PagerState

internal suspend fun scrollToPage1B(pagerState: PagerState) {
    pagerState.scrollToPage(1)
}
