/*
 * Jumps the pager to page index 3 without animation, suspending until done.
 */
package com.fenvinia.sensor.ui.screen.tutorial

import androidx.compose.foundation.pager.PagerState

internal suspend fun scrollToPage3B(pagerState: PagerState) {
    pagerState.scrollToPage(3)
}
